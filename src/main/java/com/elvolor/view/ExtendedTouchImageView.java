package com.elvolor.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A small image button (the mic) whose touch area reaches past its bounds: while visible, it gives
 * its parent a RectTouchDelegate for its hit rectangle grown by 12dp on each side.
 */
public class ExtendedTouchImageView extends ImageView {

    private static final int EXTRA_TOUCH_DP = 12;

    private RectTouchDelegate touchDelegate;

    public ExtendedTouchImageView(Context context) {
        super(context);
    }

    public ExtendedTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateTouchDelegate();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateTouchDelegate();
    }

    private void updateTouchDelegate() {
        if (!(getParent() instanceof View)) {
            return;
        }
        View parent = (View) getParent();
        if (getVisibility() != VISIBLE) {
            // A hidden button must not take the touches around it.
            if (touchDelegate != null && parent.getTouchDelegate() == touchDelegate) {
                parent.setTouchDelegate(null);
            }
            touchDelegate = null;
            return;
        }
        Rect area = new Rect();
        getHitRect(area);
        int extra = (int) (EXTRA_TOUCH_DP * getResources().getDisplayMetrics().density);
        area.inset(-extra, -extra);
        touchDelegate = new RectTouchDelegate(area, this);
        parent.setTouchDelegate(touchDelegate);
    }
}
