package com.elvolor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v4.view.NestedScrollingChild;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.rk.elvolor.AppResources;

/**<ul>
 *     <li>
 *         Draws its single child rotated by 90 degrees, in the direction given by the attribute.
 *     </li>
 *     <li>Translates touch coordinates to match the rotated axis.</li>
 * </ul>
 */
public class Verticalizer extends FrameLayout implements NestedScrollingChild {

    /**
     * Sign of the rotation.
     */
    boolean rotated = true;

    public Verticalizer(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public Verticalizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public Verticalizer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (null == attrs) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleable.Verticalizer);
        // Attribute index 0, which defaults to false when absent. A view built without attrs keeps
        // true.
        rotated = typedArray.getBoolean(0, false);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Only one child is allowed, because dispatchDraw rotates around child 0's size.
        if (1 != getChildCount()) {
            throw new IllegalStateException("Only one child is allowed.");
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        canvas.save();

        View view = getChildAt(0);

        if (rotated) {
            // Child point (x, y) lands at (height - y, x), which keeps it in view.
            canvas.rotate(90);
            canvas.translate(0, -view.getHeight());
        } else {
            // Child point (x, y) lands at (y, width - x).
            canvas.rotate(-90);
            canvas.translate(-view.getWidth(), 0);
        }

        super.dispatchDraw(canvas);

        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This local shadows the field, but mapY and mapX still read the field. The copy keeps the
        // caller's event unchanged and is recycled after dispatch.
        MotionEvent rotated = MotionEvent.obtain(ev);
        rotated.setLocation(mapY(ev.getY()), mapX(ev.getX()));

        boolean result = super.dispatchTouchEvent(rotated);

        rotated.recycle();

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        MotionEvent rotated = MotionEvent.obtain(ev);
        rotated.setLocation(mapY(ev.getY()), mapX(ev.getX()));

        boolean result = super.onTouchEvent(rotated);

        rotated.recycle();

        return result;
    }

    /**
     * @param y layout Y coordinate along the vertical axis.
     * @return mapped Y coordinate along the horizontal axis.
     */
    protected float mapY(float y) {
        // When rotated, y is used as is. Otherwise it is mirrored against this view's height, so
        // height 200 and y 50 give 150.
        return rotated ? y : getHeight() - y;

    }

    /**
     * @param x layout X coordinate along the horizontal axis.
     * @return mapped X coordinate along the vertical axis.
     */
    protected float mapX(float x) {
        // When rotated, x is mirrored against this view's width, the child's height. Otherwise it
        // is used as is.
        return rotated ? getWidth() - x : x;
    }
}
