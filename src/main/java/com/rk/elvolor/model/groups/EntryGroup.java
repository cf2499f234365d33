package com.rk.elvolor.model.groups;

import java.util.List;

/**
 * Model for a group of key value entries.
 */
public class EntryGroup extends ModelBase {

    /**
     * The index is stored as given; entries keeps the caller's list reference, not a copy.
     */
    public int index;
    public List<KeyValue> entries;

    public EntryGroup(int index, List<KeyValue> entries) {
        this.index = index;
        this.entries = entries;
    }
}
