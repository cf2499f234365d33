package com.rk.elvolor.bus.event;

import android.net.Uri;

public class ImageEvent implements BusEvent {

    public Uri uri;

    public String label;

    /**
     * Both values are stored as given, with no null checks.
     */
    public ImageEvent(Uri uri, String label) {
        this.uri = uri;
        this.label = label;
    }
}
