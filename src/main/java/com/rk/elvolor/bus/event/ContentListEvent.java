/*
 * Event carrying a list of ContentConfig items in a public field.
 */
package com.rk.elvolor.bus.event;

import com.elvolor.model.ContentConfig;

import java.util.List;

public class ContentListEvent implements BusEvent {

    public List<ContentConfig> items;
}
