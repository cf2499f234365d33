/*
 * Event carrying a requester id plus new and previous color ints.
 */
package com.rk.elvolor.bus.event;

public class ColorPickedEvent implements BusEvent {

    public int requester;

    public int color;

    public int oldColor;
}
