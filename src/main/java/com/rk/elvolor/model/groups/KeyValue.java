package com.rk.elvolor.model.groups;

/**
 * This model represents a key value entry of an {@link EntryGroup}.
 */
public class KeyValue {

    /**
     * Both fields are public and mutable; the constructor stores them as given.
     */
    public String key;
    public String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
