package com.rk.elvolor.bus.event;

import com.rk.elvolor.util.FilePickHelper;

public class ItemEvent implements BusEvent {

    /**
     * Public fields with no checks; id is 0 and the rest null until set.
     */
    public int id;

    public String title;

    public String subtitle;

    public FilePickHelper.BrowseMode icon;
}
