package com.rk.elvolor.bus.event;

public class EnabledEvent implements BusEvent {

    /**
     * Defaults to true, so a new event means enabled unless cleared.
     */
    public boolean enabled = true;
}
