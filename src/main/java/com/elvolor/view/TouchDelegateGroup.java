package com.elvolor.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes touches to delegates keyed by tag. The delegate that accepts DOWN gets the rest of that
 * gesture.
 */
public class TouchDelegateGroup extends TouchDelegate {

    // Empty bounds; events are routed to the grouped delegates
    private static final Rect EMPTY_RECT = new Rect();

    // Hash map of all touch delegates
    private Map<String, TouchDelegate> delegates;

    private TouchDelegate activeDelegate;

    public TouchDelegateGroup(View uiComponent) {
        super(EMPTY_RECT, uiComponent);
    }

    public void addDelegate(String tag, TouchDelegate delegate) {
        if (delegates == null) {
            delegates = new HashMap<>();
        }
        // Adding under an existing tag replaces the old delegate.
        delegates.put(tag, delegate);
    }

    public boolean hasDelegate(String tag) {
        return delegates != null && delegates.containsKey(tag);
    }

    public void removeDelegate(String tag) {
        if (delegates != null) {
            delegates.remove(tag);
            // The map is dropped once empty, so it counts as absent again.
            if (delegates.isEmpty()) {
                delegates = null;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // If there are delegates in this group, pass the
                // event to those, until a delegate that handles
                // the event is found.
                if (delegates != null) {
                    // HashMap order is unspecified, so with overlapping delegates the one that
                    // wins DOWN does not follow insertion order.
                    for (TouchDelegate delegate : delegates.values()) {
                        if (delegate != null && delegate.onTouchEvent(event)) {
                            activeDelegate = delegate;
                            return true;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL: //fall-through
            case MotionEvent.ACTION_UP:
                // Clear the active delegate after each
                // touch sequence:
                TouchDelegate delegate = activeDelegate;
                // Cleared before forwarding, so the next gesture always starts with no active
                // delegate.
                activeDelegate = null;
                return delegate != null && delegate.onTouchEvent(event);

            case MotionEvent.ACTION_MOVE:
                // While moving, keep sending those
                // events to the current active
                // delegate:
                return activeDelegate != null && activeDelegate.onTouchEvent(event);

            default:
                break;
        }

        return false;
    }
}
