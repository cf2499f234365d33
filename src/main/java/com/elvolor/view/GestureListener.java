/*
 * Turns gesture detector callbacks into calls on an ElvoLorView held weakly, using per-gesture
 * configuration from AppConfig. Scrolls become drags only when a configuration slot for that
 * finger count has an action, and taps and double taps go to hit tests with the slot chosen by
 * pointer count.
 */
package com.elvolor.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.elvolor.model.GestureAction;
import com.elvolor.model.GestureConfig;
import com.rk.elvolor.util.AppConfig;

import java.lang.ref.WeakReference;

/**
 * Translates gestures and passes them to the target view.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Weak, so the listener does not keep the view alive; each callback returns false once it is
     * gone.
     */
    WeakReference<ElvoLorView> targetRef;
    AppConfig settings;

    GestureListener(ElvoLorView target, AppConfig settings) {
        this.targetRef = new WeakReference<>(target);
        this.settings = settings;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        ElvoLorView v = targetRef.get();
        // Enabled unless slots 3, 4 and 5 all hold NONE; two-finger dragging likewise uses slots
        // 8, 9 and 10.
        boolean isOneFingerDragEnabled = !(GestureAction.NONE.value == settings.getGestureConfig(4).action &&
                GestureAction.NONE.value == settings.getGestureConfig(3).action &&
                GestureAction.NONE.value == settings.getGestureConfig(5).action);
        boolean isTwoFingerDragEnabled = !(GestureAction.NONE.value == settings.getGestureConfig(9).action &&
                GestureAction.NONE.value == settings.getGestureConfig(8).action &&
                GestureAction.NONE.value == settings.getGestureConfig(10).action);
        int pointerCount = android.support.v4.view.MotionEventCompat.getPointerCount(e2);
        // Example: two pointers with slots 8, 9 and 10 all NONE returns false, leaving the scroll
        // unconsumed; any count above one counts as two-finger.
        if (null == v || !((1 == pointerCount && isOneFingerDragEnabled) || (1 < pointerCount && isTwoFingerDragEnabled))) {
            return false;
        }
        // Scroll distances are passed to onDrag, not a fling velocity.
        return v.onDrag(distanceX, distanceY, pointerCount);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        ElvoLorView v = targetRef.get();
        // Slot 1 for one pointer, slot 6 otherwise; a NONE action skips the hit test and returns
        // false.
        GestureConfig config = 1 == android.support.v4.view.MotionEventCompat.getPointerCount(e) ? settings.getGestureConfig(1) :
                settings.getGestureConfig(6);
        return null != v && GestureAction.NONE.value != config.action && v.hitTest(e.getX(), e.getY(), config);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        ElvoLorView v = targetRef.get();
        // Same choice with slots 2 and 7, calling hitTestAlt.
        GestureConfig config = 1 == android.support.v4.view.MotionEventCompat.getPointerCount(e) ? settings.getGestureConfig(2) :
                settings.getGestureConfig(7);
        return null != v && GestureAction.NONE.value != config.action && v.hitTestAlt(e.getX(), e.getY(), config);
    }
}
