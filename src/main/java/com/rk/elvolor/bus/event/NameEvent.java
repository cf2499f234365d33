/*
 * Event carrying one text string, given at construction and publicly mutable.
 */
package com.rk.elvolor.bus.event;

public class NameEvent implements BusEvent {

    public String text;

    public NameEvent(String text) {
        this.text = text;
    }
}
