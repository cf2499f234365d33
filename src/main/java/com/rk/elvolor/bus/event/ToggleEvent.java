package com.rk.elvolor.bus.event;

public class ToggleEvent implements BusEvent {

    /**
     * Defaults to false until the sender sets it.
     */
    public boolean checked;
}
