/*
 * Moves a CoordinatorLayout child vertically between two tops: minOffset, where the sheet's bottom
 * meets the parent's bottom, and maxOffset, where only peekHeight of it shows. onLayoutChild
 * computes both offsets and places the sheet for the current state. Touches reach a ViewDragHelper
 * through onInterceptTouchEvent and onTouchEvent, while nested scrolls from the first
 * NestedScrollingChild found inside the sheet move it directly. Both paths end by settling at one
 * of the two tops; SettleRunnable drives that animation frame by frame, and setStateInternal
 * reports each change to the single callback.
 */
package com.rk.elvolor.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * The app's own bottom sheet behaviour for a child of a CoordinatorLayout (the design library is
 * not used). The sheet is either expanded (fully shown at the bottom of the parent) or collapsed
 * to its peek height; with a peek height of 0 a collapsed sheet is out of sight. It can be dragged
 * between the two, also through a nested scrolling child.
 */
public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * Told about state changes and about every move of the sheet.
     */
    public abstract static class BottomSheetCallback {

        public abstract void onStateChanged(View bottomSheet, int newState);

        /**
         * @param slideOffset 0 when collapsed, 1 when expanded.
         */
        public abstract void onSlide(View bottomSheet, float slideOffset);
    }

    /**
     * These values reach BottomSheetCallback.onStateChanged; only EXPANDED and COLLAPSED are
     * resting states, the only ones setState and the saved state use.
     */
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;

    /**
     * Never negative, because setPeekHeight clamps it.
     */
    private int peekHeight;
    /**
     * Top of the sheet when expanded; 0 when the sheet is at least as tall as the parent.
     */
    private int minOffset;
    /**
     * Top when collapsed, kept at least minOffset. Example: parent 1000, sheet 600 and peek 100
     * give minOffset 400 and maxOffset 900.
     */
    private int maxOffset;
    private int state = STATE_COLLAPSED;
    private ViewDragHelper viewDragHelper;
    private boolean ignoreEvents;
    /**
     * Its sign decides where onStopNestedScroll settles: positive (finger moving up) expands.
     */
    private int lastNestedScrollDy;
    /**
     * Set by onNestedPreScroll, so a stop after a gesture that never moved anything does not
     * settle.
     */
    private boolean nestedScrolled;
    private int parentHeight;
    /**
     * Null until the first layout, which setState relies on to tell whether the sheet has been
     * placed yet.
     */
    private WeakReference<V> viewRef;
    private WeakReference<View> nestedScrollingChildRef;
    private BottomSheetCallback callback;
    /**
     * Pointer that went down on the scrolling child; reset() sets it to INVALID_POINTER_ID at each
     * DOWN.
     */
    private int activePointerId;
    /**
     * Y of the last ACTION_DOWN seen in onInterceptTouchEvent; later moves are compared with it
     * against the touch slop.
     */
    private int initialY;
    private boolean touchingScrollingChild;
    /**
     * The latest settle; an older runnable that finds itself replaced stops.
     */
    private SettleRunnable settleRunnable;

    public BottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // Kept so that a sheet laid out mid-drag or mid-settle returns to where it was after the
        // parent re-lays it.
        int savedTop = child.getTop();
        parent.onLayoutChild(child, layoutDirection);
        parentHeight = parent.getHeight();
        minOffset = Math.max(0, parentHeight - child.getHeight());
        // Offsets below are relative to the place parent.onLayoutChild just gave the child.
        maxOffset = Math.max(parentHeight - peekHeight, minOffset);
        if (state == STATE_EXPANDED) {
            ViewCompat.offsetTopAndBottom(child, minOffset);
        } else if (state == STATE_COLLAPSED) {
            ViewCompat.offsetTopAndBottom(child, maxOffset);
        } else {
            // savedTop - getTop() moves the sheet back by exactly the distance the re-layout moved
            // it.
            ViewCompat.offsetTopAndBottom(child, savedTop - child.getTop());
        }
        // Created on the first layout; until then onTouchEvent returns false and the drag checks
        // are skipped.
        if (viewDragHelper == null) {
            viewDragHelper = ViewDragHelper.create(parent, dragCallback);
        }
        viewRef = new WeakReference<>(child);
        // Searched again on every layout, so a scrolling child added later is found; null when
        // there is none.
        nestedScrollingChildRef = new WeakReference<>(findScrollingChild(child));
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        // The flag set for a hidden sheet is cleared by that gesture's UP or CANCEL.
        if (!child.isShown()) {
            ignoreEvents = true;
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Clears the previous gesture's pointer before the DOWN case records a new one.
            reset();
        }
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchingScrollingChild = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (ignoreEvents) {
                    ignoreEvents = false;
                    return false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                int initialX = (int) event.getX();
                initialY = (int) event.getY();
                View scroll = nestedScrollingChildRef != null ? nestedScrollingChildRef.get() : null;
                if (scroll != null && parent.isPointInChildBounds(scroll, initialX, initialY)) {
                    activePointerId = event.getPointerId(event.getActionIndex());
                    touchingScrollingChild = true;
                }
                // A DOWN outside both the scrolling child and the sheet makes the rest of the
                // gesture pass through.
                ignoreEvents = activePointerId == MotionEvent.INVALID_POINTER_ID
                        && !parent.isPointInChildBounds(child, initialX, initialY);
                break;
        }
        // ViewDragHelper claims the gesture once it sees a drag start on the sheet.
        if (!ignoreEvents && viewDragHelper != null && viewDragHelper.shouldInterceptTouchEvent(event)) {
            return true;
        }
        // A vertical move outside the scrolling child drags the sheet.
        View scroll = nestedScrollingChildRef != null ? nestedScrollingChildRef.get() : null;
        return action == MotionEvent.ACTION_MOVE && scroll != null && !ignoreEvents
                && state != STATE_DRAGGING && viewDragHelper != null
                && !parent.isPointInChildBounds(scroll, (int) event.getX(), (int) event.getY())
                && Math.abs(initialY - event.getY()) > viewDragHelper.getTouchSlop();
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!child.isShown() || viewDragHelper == null) {
            return false;
        }
        int action = event.getActionMasked();
        // A new DOWN during a drag is consumed without feeding the helper, so the drag in progress
        // is not disturbed.
        if (state == STATE_DRAGGING && action == MotionEvent.ACTION_DOWN) {
            return true;
        }
        // The helper sees every event, DOWN included, so its pointer state is current before the
        // capture check below.
        viewDragHelper.processTouchEvent(event);
        if (action == MotionEvent.ACTION_DOWN) {
            reset();
        }
        // The sheet is captured once the move passes the touch slop, even if the drag started
        // on a child.
        if (action == MotionEvent.ACTION_MOVE && !ignoreEvents) {
            if (Math.abs(initialY - event.getY()) > viewDragHelper.getTouchSlop()) {
                viewDragHelper.captureChildView(child, event.getPointerId(event.getActionIndex()));
            }
        }
        // Returning false for an ignored gesture leaves the touch to other views.
        return !ignoreEvents;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild,
                                       View target, int nestedScrollAxes) {
        lastNestedScrollDy = 0;
        nestedScrolled = false;
        // Counters reset at each start, so onStopNestedScroll judges only this gesture; only
        // vertical scrolls are accepted.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy,
                                  int[] consumed) {
        View scrollingChild = nestedScrollingChildRef != null ? nestedScrollingChildRef.get() : null;
        // Nested scrolls from any other descendant are left to the default handling.
        if (target != scrollingChild) {
            return;
        }
        int currentTop = child.getTop();
        // A positive dy means the finger moved up, which raises the sheet.
        int newTop = currentTop - dy;
        if (dy > 0) { // Upward
            if (newTop < minOffset) {
                // Consumes only the distance left to minOffset and leaves the rest for the
                // content. Example: top 450, minOffset 400, dy 80: the sheet moves 50 and the
                // content scrolls 30.
                consumed[1] = currentTop - minOffset;
                ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                setStateInternal(STATE_EXPANDED);
            } else {
                consumed[1] = dy;
                ViewCompat.offsetTopAndBottom(child, -dy);
                setStateInternal(STATE_DRAGGING);
            }
        } else if (dy < 0) { // Downward
            // A downward scroll moves the sheet only once the content is at its top; until then
            // the content scrolls itself.
            if (!target.canScrollVertically(-1)) {
                if (newTop <= maxOffset) {
                    consumed[1] = dy;
                    ViewCompat.offsetTopAndBottom(child, -dy);
                    setStateInternal(STATE_DRAGGING);
                } else {
                    // consumed[1] is zero or negative here: the remaining distance down to
                    // maxOffset.
                    consumed[1] = currentTop - maxOffset;
                    ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                    setStateInternal(STATE_COLLAPSED);
                }
            }
        }
        // Reports the position after every pre-scroll from the scrolling child, even when the
        // sheet did not move.
        dispatchOnSlide(child.getTop());
        lastNestedScrollDy = dy;
        nestedScrolled = true;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target) {
        // A sheet already at minOffset is marked expanded at once, with no animation.
        if (child.getTop() == minOffset) {
            setStateInternal(STATE_EXPANDED);
            return;
        }
        // Only a gesture that moved the sheet through the scrolling child settles it.
        if (nestedScrollingChildRef == null || target != nestedScrollingChildRef.get() || !nestedScrolled) {
            return;
        }
        int top;
        int targetState;
        // Example: minOffset 400, maxOffset 900, top 600 and a last dy of 0 settle expanded (200
        // from 400, 300 from 900); a last dy below 0 always collapses.
        if (lastNestedScrollDy > 0) {
            top = minOffset;
            targetState = STATE_EXPANDED;
        } else if (lastNestedScrollDy == 0
                && Math.abs(child.getTop() - minOffset) < Math.abs(child.getTop() - maxOffset)) {
            top = minOffset;
            targetState = STATE_EXPANDED;
        } else {
            top = maxOffset;
            targetState = STATE_COLLAPSED;
        }
        settle(child, top, targetState);
        nestedScrolled = false;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target,
                                    float velocityX, float velocityY) {
        // Claims the child's fling while the sheet is not expanded, so a fling then does not
        // scroll the content; once expanded, the default behaviour decides.
        return nestedScrollingChildRef != null && target == nestedScrollingChildRef.get()
                && (state != STATE_EXPANDED
                || super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY));
    }

    @Override
    public Parcelable onSaveInstanceState(CoordinatorLayout parent, V child) {
        Bundle bundle = new Bundle();
        // A sheet caught moving is restored collapsed.
        bundle.putInt("state", state == STATE_EXPANDED ? STATE_EXPANDED : STATE_COLLAPSED);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(CoordinatorLayout parent, V child, Parcelable state) {
        if (state instanceof Bundle) {
            // Applied by the next layout, which places the sheet by state; a missing key gives
            // COLLAPSED.
            this.state = ((Bundle) state).getInt("state", STATE_COLLAPSED);
        }
    }

    /**
     * @param peekHeight Height of the collapsed sheet in pixels; 0 hides a collapsed sheet.
     */
    public final void setPeekHeight(int peekHeight) {
        // Negative heights count as 0.
        this.peekHeight = Math.max(0, peekHeight);
        // Recomputed now, so drags use the new limit before the next layout, which computes it
        // again.
        maxOffset = Math.max(parentHeight - this.peekHeight, minOffset);
        // Only a collapsed sheet sits at maxOffset, so only it is re-laid out to show the new
        // height.
        if (state == STATE_COLLAPSED && viewRef != null) {
            V view = viewRef.get();
            if (view != null) {
                view.requestLayout();
            }
        }
    }

    public final int getPeekHeight() {
        return peekHeight;
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        this.callback = callback;
    }

    /**
     * @param state {@link #STATE_EXPANDED} or {@link #STATE_COLLAPSED}; the sheet settles there.
     */
    public final void setState(int state) {
        if (state == this.state) {
            return;
        }
        if (viewRef == null) {
            // Not laid out yet: the first layout places it.
            if (state == STATE_COLLAPSED || state == STATE_EXPANDED) {
                // Before layout, other values are dropped silently; after layout they throw below.
                this.state = state;
            }
            return;
        }
        final V child = viewRef.get();
        // The sheet has been collected, so there is nothing to move.
        if (child == null) {
            return;
        }
        int top;
        if (state == STATE_COLLAPSED) {
            top = maxOffset;
        } else if (state == STATE_EXPANDED) {
            top = minOffset;
        } else {
            throw new IllegalArgumentException("A sheet settles only expanded or collapsed, not in state " + state);
        }
        settle(child, top, state);
    }

    private void settle(View child, int top, int targetState) {
        // smoothSlideViewTo returns false when the sheet is already at top, so the state is set at
        // once and no runnable is posted.
        if (viewDragHelper.smoothSlideViewTo(child, child.getLeft(), top)) {
            setStateInternal(STATE_SETTLING);
            // Replaces any earlier runnable, which stops on its next frame.
            settleRunnable = new SettleRunnable(child, targetState);
            ViewCompat.postOnAnimation(child, settleRunnable);
        } else {
            setStateInternal(targetState);
        }
    }

    private void setStateInternal(int state) {
        // Repeats are skipped, so the callback hears each change once.
        if (this.state == state) {
            return;
        }
        this.state = state;
        View bottomSheet = viewRef != null ? viewRef.get() : null;
        // Without a laid-out sheet or a callback, the state still changes but no one is told.
        if (bottomSheet != null && callback != null) {
            callback.onStateChanged(bottomSheet, state);
        }
    }

    private void reset() {
        activePointerId = MotionEvent.INVALID_POINTER_ID;
    }

    /**
     * Depth-first in child order; the sheet itself counts if it is a NestedScrollingChild, and
     * only the first match is used.
     */
    private View findScrollingChild(View view) {
        if (view instanceof NestedScrollingChild) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0, count = group.getChildCount(); i < count; i++) {
                View scrollingChild = findScrollingChild(group.getChildAt(i));
                if (scrollingChild != null) {
                    return scrollingChild;
                }
            }
        }
        return null;
    }

    private void dispatchOnSlide(int top) {
        View bottomSheet = viewRef != null ? viewRef.get() : null;
        // Skipped when the offsets are equal, which avoids dividing by zero. Example: minOffset
        // 400, maxOffset 900 and top 650 give (900 - 650) / 500 = 0.5.
        if (bottomSheet != null && callback != null && maxOffset > minOffset) {
            callback.onSlide(bottomSheet, (float) (maxOffset - top) / (maxOffset - minOffset));
        }
    }

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // One drag at a time: while a drag is in progress, no other capture is accepted.
            if (state == STATE_DRAGGING) {
                return false;
            }
            // A gesture that began on the scrolling child moves the sheet through nested scrolling
            // instead.
            if (touchingScrollingChild) {
                return false;
            }
            if (state == STATE_EXPANDED && activePointerId == pointerId) {
                View scroll = nestedScrollingChildRef != null ? nestedScrollingChildRef.get() : null;
                if (scroll != null && scroll.canScrollVertically(-1)) {
                    // Let the content scroll up
                    return false;
                }
            }
            // Only the sheet this behaviour laid out can be captured.
            return viewRef != null && viewRef.get() == child;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            dispatchOnSlide(top);
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            // Only the start of a drag is handled here; settling and resting states come from
            // onViewReleased and SettleRunnable.
            if (dragState == ViewDragHelper.STATE_DRAGGING) {
                setStateInternal(STATE_DRAGGING);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int top;
            int targetState;
            // A negative yvel is an upward fling and expands. A release at rest picks the nearer
            // end, with ties collapsing, and a downward fling collapses.
            if (yvel < 0) { // Moving up
                top = minOffset;
                targetState = STATE_EXPANDED;
            } else if (yvel == 0f && Math.abs(releasedChild.getTop() - minOffset)
                    < Math.abs(releasedChild.getTop() - maxOffset)) {
                top = minOffset;
                targetState = STATE_EXPANDED;
            } else {
                top = maxOffset;
                targetState = STATE_COLLAPSED;
            }
            // ViewDragHelper accepts settleCapturedViewAt only during onViewReleased, so settle()
            // is not used here; false means the sheet is already at top.
            if (viewDragHelper.settleCapturedViewAt(releasedChild.getLeft(), top)) {
                setStateInternal(STATE_SETTLING);
                settleRunnable = new SettleRunnable(releasedChild, targetState);
                ViewCompat.postOnAnimation(releasedChild, settleRunnable);
            } else {
                setStateInternal(targetState);
            }
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps a drag between the expanded and collapsed tops.
            return Math.max(minOffset, Math.min(top, maxOffset));
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Returning the current left locks horizontal movement.
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // The distance a drag can cover; 0 when the peek height leaves no travel.
            return maxOffset - minOffset;
        }
    };

    /**
     * Steps the helper's settle animation once per frame and sets the target state when it ends.
     */
    private class SettleRunnable implements Runnable {

        private final View view;
        private final int targetState;

        SettleRunnable(View view, int targetState) {
            this.view = view;
            this.targetState = targetState;
        }

        @Override
        public void run() {
            // A newer settle replaced this one, which then ends without setting its state.
            if (settleRunnable != this) {
                return;
            }
            // continueSettling(true) returns true while frames remain, so the runnable reposts
            // itself until the slide finishes.
            if (viewDragHelper != null && viewDragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(view, this);
            } else {
                setStateInternal(targetState);
            }
        }
    }

    /**
     * The behaviour of a view laid out in a CoordinatorLayout with this behaviour.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        // Throws when the parent is not a CoordinatorLayout or when the view's behaviour is some
        // other class.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("A panel needs a CoordinatorLayout as its parent");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof BottomSheetBehavior)) {
            throw new IllegalArgumentException("The panel's layout_behavior is not this BottomSheetBehavior");
        }
        return (BottomSheetBehavior<V>) behavior;
    }
}
