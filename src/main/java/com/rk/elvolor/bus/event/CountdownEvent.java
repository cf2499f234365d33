package com.rk.elvolor.bus.event;

public class CountdownEvent implements BusEvent {

    /**
     * No range checks; all three stay 0 until the sender sets them.
     */
    public int hours;

    public int minutes;

    public int seconds;
}
