package com.elvolor.model;

/**
 * Told when a content has refreshed its data (from a background thread), so its drawing can be
 * renewed.
 */
public interface ContentChangeListener {

    /** Listener for contents drawn where no one needs telling. */
    ContentChangeListener DEFAULT = new ContentChangeListener() {
        @Override
        public void onContentChanged() {
        }
    };

    void onContentChanged();
}
