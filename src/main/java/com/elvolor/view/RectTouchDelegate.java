/*
 * A TouchDelegate that also keeps the bounds rectangle it was built with, so subclasses can read
 * it.
 */
package com.elvolor.view;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class RectTouchDelegate extends TouchDelegate {

    protected Rect bounds;

    public RectTouchDelegate(Rect bounds, View delegateView) {
        super(bounds, delegateView);
        this.bounds = bounds;
    }
}
