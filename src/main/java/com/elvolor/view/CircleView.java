package com.elvolor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewDebug;

import com.rk.elvolor.R;

/**
 * Display a simple circle with a border, and an optional curved, simple,
 * and semi-transparent white shade on top of the circle.
 *
 */
public class CircleView extends View {

    private Paint strokePaint;
    private Paint fillPaint;
    private Paint overlayPaint;
    private RectF bounds;

    private int radius;
    private int centerX;
    private int centerY;
    private int color;
    private boolean drawOverlay;


    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public CircleView(Context context) {
        super(context);
        init(context);
    }


    @Override
    @ViewDebug.ExportedProperty(category = "layout")
    public int getBaseline() {
        // Height times 5 divided by 6.6, about 76%: a 66 px view gets baseline 50.
        return (int)(getMeasuredHeight() * 5/6.6f);
    }

    public void init(Context context) {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(ContextCompat.getColor(context, R.color.circleStroke));
        // One dp in pixels, used only as the inset of the fill circle.
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        strokePaint.setStrokeWidth(strokeWidth);
        // The border is a full disc in the stroke color; the smaller fill disc drawn on top leaves
        // a ring one stroke width wide.
        strokePaint.setStyle(Paint.Style.FILL);

        // Anti-aliasing is copied at this point; later changes to fillPaint do not reach the
        // overlay.
        overlayPaint = new Paint(fillPaint);
        // Alpha 0x40 is 64 of 255, about a quarter opaque white.
        overlayPaint.setColor(0x40FFFFFF);

        bounds = new RectF();
    }


    /**
     * Set the primary color renderable in the circle
     * @param c color of the circle
     */
    public void setColor(int c) {
        this.color = c;
        this.fillPaint.setColor(c);
        invalidate();
    }

    /**
     * Get the primary color of this circle
     * @return the color of the circle
     */
    public int getColor() { return this.color; }


    /**
     * Set whether the view draws a semi-transparent white overlay
     *
     * @param on true if the view should draw an overlay, false otherwise
     */
    public void setDrawOverlay(boolean on){
        // Does not invalidate; the change shows on the next draw.
        this.drawOverlay = on;
    }


    /**
     * Compute the bounds of the circle and fit the circle to the content area
     * @param changed if the view bounds has changed
     * @param left left side
     * @param top top side
     * @param right right side
     * @param bottom bottom side
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Geometry is recomputed only when the view's bounds change.
        if (changed) {
            int contentWidth = (right - left) - (getPaddingLeft() + getPaddingRight());
            int contentHeight = (bottom - top) - (getPaddingTop() + getPaddingBottom());
            // The circle fits the shorter content side: content 100 by 60 gives radius 30,
            // centered in the content.
            radius = Math.min(contentWidth, contentHeight) / 2;
            centerX = getPaddingLeft() + contentWidth / 2;
            centerY = getPaddingTop() + contentHeight / 2;

            bounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        }
    }

    /**
     * Draw the circle which uses the primary color as specified as a property
     * @param canvas canvas used to draw the circle
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, this.radius, this.strokePaint);
        canvas.drawCircle(centerX, centerY, this.radius - this.strokePaint.getStrokeWidth(), this.fillPaint);
        if(this.drawOverlay) {
            // Angles run clockwise from three o'clock, so 135 to 315 degrees shades the upper-left
            // half as a wedge to the center, over the border ring too.
            canvas.drawArc(bounds, 135, 180, true, this.overlayPaint);
        }
    }

    /**
     * Save the state for this view, currently only the color for this view is important,
     * the other properties are not
     * @return the saved state
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.color = this.color;
        return ss;
    }

    /**
     * Restore the state of this view, currently restored is only the color, all other
     * properties are not restored
     * @param s the parcelable state
     */
    @Override
    protected void onRestoreInstanceState(Parcelable s) {

        // only restore state that was written by this view's own SavedState
        if (s == null || !s.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(s);
            return;
        }

        SavedState ss = (SavedState) s;
        // Parent state is restored first; setColor then updates the fill paint and redraws.
        super.onRestoreInstanceState(ss.getSuperState());
        this.setColor(ss.color);
    }

    /**
     * Fields must be read in the order written: parent state, then color.
     */
    private static class SavedState extends BaseSavedState {

        int color;

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator() {
            public SavedState createFromParcel(Parcel in) { return new SavedState(in);}
            public SavedState[] newArray(int size) {return new SavedState[size];}
        };

        public SavedState(Parcel source) {
            super(source);
            this.color = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int i) {
            super.writeToParcel(out, i);
            out.writeInt(this.color);
        }

        public SavedState(Parcelable p) {
            super(p);
        }
    }

}
