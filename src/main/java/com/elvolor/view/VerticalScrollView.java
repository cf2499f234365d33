/*
 * A ScrollView that leaves gestures to its children when they move too far sideways. It sums
 * absolute horizontal and vertical travel since ACTION_DOWN and declines to intercept while their
 * ratio stays below 2.75.
 */
package com.elvolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {

    private float totalDx;
    private float totalDy;

    private float lastX;
    private float lastY;

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean intercepted = false;

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:

                totalDx = totalDy = 0;

                lastX = ev.getX();
                lastY = ev.getY();

                break;

            case MotionEvent.ACTION_MOVE:

                // dx and dy hold the current coordinates, not deltas.
                float dx = ev.getX(), dy = ev.getY();

                totalDx += Math.abs(dx - lastX);
                totalDy += Math.abs(dy - lastY);

                lastX = dx;
                lastY = dy;

                // Only a mostly vertical movement is passed on to the scroll view
                intercepted = (0 != totalDx) && (totalDy / totalDx < 2.75);

                break;
        }

        // Example: 10 across and 20 down gives 2.0, so false is returned and the child keeps the
        // gesture; 4 across and 12 down gives 3.0, and like zero sideways travel, lets super
        // decide.
        return intercepted ? false : super.onInterceptTouchEvent(ev);
    }
}
