/*
 * Marker type for everything Bus.post and Bus.removeSticky accept.
 */
package com.rk.elvolor.bus.event;

public interface BusEvent {
}
