/*
 * Marker type accepted by Bus.register and Bus.unregister; declares no methods.
 */
package com.rk.elvolor.bus;

public interface Subscriber {
}
