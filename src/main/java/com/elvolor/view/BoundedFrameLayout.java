/*
 * A FrameLayout that caps its measured width and height at optional maximums from layout
 * attributes: index 0 is the width and index 1 the height, both defaulting to 0. onMeasure shrinks
 * each incoming measure spec to its limit before the normal FrameLayout measuring, and zero means
 * no cap, as set by the Context-only constructor.
 */
package com.elvolor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.rk.elvolor.AppResources;

public class BoundedFrameLayout extends FrameLayout {

    private final int maxWidth;
    private final int maxHeight;

    public BoundedFrameLayout(Context context) {
        super(context);
        maxWidth = maxHeight = 0;
    }

    public BoundedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.BoundedView);
        maxWidth = typedArray.getDimensionPixelSize(0, 0);
        maxHeight = typedArray.getDimensionPixelSize(1, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A limit applies only when it is positive and smaller than the offered size, and the mode
        // is kept: an EXACTLY 500 spec with maxWidth 300 becomes EXACTLY 300.
        if (maxWidth > 0 && maxWidth < width) {
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, mode);
        }

        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (maxHeight > 0 && maxHeight < height) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, mode);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
