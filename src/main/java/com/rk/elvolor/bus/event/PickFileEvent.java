/*
 * Event holding an id, MIME type, chooser title and FilePickHelper browse mode as public fields.
 */
package com.rk.elvolor.bus.event;

import com.rk.elvolor.util.FilePickHelper;

public class PickFileEvent implements BusEvent {

    public int id;

    public String mimeType;

    public String chooserTitle;

    public FilePickHelper.BrowseMode browseMode;
}
