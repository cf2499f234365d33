package com.rk.elvolor.util;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Recognises taps, double taps and scrolls for the wallpaper and hands them to its listener.
 * The platform detector drops a tap once a second finger lands, so taps made with two fingers
 * are recognised here: a second finger lands while the first is down, neither moves past the
 * touch slop, and all are up before the touch would count as a long press. A second such tap
 * that starts within the double-tap timeout is a double tap. The listener gets the second
 * finger's down event, which holds both pointers.
 */
public class TouchDetector extends GestureDetector {
    private final GestureDetector.SimpleOnGestureListener listener;
    private final Handler handler = new Handler();
    private final int touchSlop;
    private float downX, downY;
    /** The second finger's down event, while the touch may still be a two-finger tap. */
    private MotionEvent twoFingerDown;
    /** A two-finger tap that a second one may still turn into a double tap. */
    private MotionEvent pendingTap;
    private final Runnable confirmTap = new Runnable() {
        @Override
        public void run() {
            listener.onSingleTapConfirmed(pendingTap);
            pendingTap.recycle();
            pendingTap = null;
        }
    };

    public TouchDetector(Context context, GestureDetector.SimpleOnGestureListener listener) {
        super(context, listener);
        this.listener = listener;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A pending tap waits for this touch to end.
                handler.removeCallbacks(confirmTap);
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                int first = 1 - ev.getActionIndex();
                boolean still = ev.getPointerCount() == 2 && isNear(ev, first, downX, downY);
                setTwoFingerDown(still ? MotionEvent.obtain(ev) : null);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; twoFingerDown != null && i < ev.getPointerCount(); i++) {
                    int j = twoFingerDown.findPointerIndex(ev.getPointerId(i));
                    if (j < 0 || !isNear(ev, i, twoFingerDown.getX(j), twoFingerDown.getY(j)))
                        setTwoFingerDown(null);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean tapped = twoFingerDown != null && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && ev.getEventTime() - ev.getDownTime() < ViewConfiguration.getLongPressTimeout();
                if (pendingTap != null) {
                    if (tapped) {
                        listener.onDoubleTap(twoFingerDown);
                        pendingTap.recycle();
                        pendingTap = null;
                    } else {
                        confirmTap.run();
                    }
                } else if (tapped) {
                    pendingTap = MotionEvent.obtain(twoFingerDown);
                    handler.postDelayed(confirmTap, ViewConfiguration.getDoubleTapTimeout());
                }
                setTwoFingerDown(null);
                break;
            }
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isNear(MotionEvent ev, int index, float x, float y) {
        return Math.abs(ev.getX(index) - x) <= touchSlop && Math.abs(ev.getY(index) - y) <= touchSlop;
    }

    private void setTwoFingerDown(MotionEvent event) {
        if (twoFingerDown != null)
            twoFingerDown.recycle();
        twoFingerDown = event;
    }
}
