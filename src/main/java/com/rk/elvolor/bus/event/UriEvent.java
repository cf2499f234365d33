/*
 * Event pairing a Uri with a selected flag, both public fields.
 */
package com.rk.elvolor.bus.event;

import android.net.Uri;

public class UriEvent implements BusEvent {

    public Uri uri;

    public boolean selected;
}
