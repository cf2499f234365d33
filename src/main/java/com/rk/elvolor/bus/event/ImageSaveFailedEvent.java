package com.rk.elvolor.bus.event;

public class ImageSaveFailedEvent implements BusEvent {

    /**
     * Defaults to true, so a new event shows the failure message unless cleared.
     */
    public boolean showMessage = true;
}
