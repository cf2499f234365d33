/*
 * Event with no fields; posting it is the whole signal.
 */
package com.rk.elvolor.bus.event;

public class ImageSavedEvent implements BusEvent {
}
