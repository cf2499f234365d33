package com.rk.elvolor.util;

import android.content.Context;
import android.view.GestureDetector;

/**
 * Recognises taps, double taps and scrolls for the wallpaper and hands them to its listener.
 */
public class TouchDetector extends GestureDetector {

    public TouchDetector(Context context, GestureDetector.SimpleOnGestureListener listener) {
        super(context, listener);
    }
}
