/*
 * Event carrying a single pressed flag in a public field.
 */
package com.rk.elvolor.bus.event;

public class PreviewTouchEvent implements BusEvent {

    public boolean pressed;
}
