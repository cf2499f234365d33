/*
 * Event pairing a Uri with a permission string, both set by the constructor and left public.
 */
package com.rk.elvolor.bus.event;

import android.net.Uri;

public class ImageEvent implements BusEvent {

    public Uri uri;

    public String permission;

    public ImageEvent(Uri uri, String permission) {
        this.uri = uri;
        this.permission = permission;
    }
}
