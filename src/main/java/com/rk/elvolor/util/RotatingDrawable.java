/*
 * Wraps a drawable so it is drawn rotated about the centre of its bounds and can animate to a new
 * angle. Vector drawables are first rasterised to a bitmap at their intrinsic size.
 * animateRotation runs an ObjectAnimator on the "rotation" property, which calls setRotation each
 * frame. setRotation stores the angle and invalidates, and draw applies it.
 */
package com.rk.elvolor.util;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.animation.DecelerateInterpolator;

/**
 * Helps you to rotate a given drawable
 */
public class RotatingDrawable extends android.support.v7.graphics.drawable.DrawableWrapper {

    private ObjectAnimator animator;
    private long duration;
    private Rect bounds = new Rect();
    private float rotation;

    public RotatingDrawable(Resources res, Drawable drawable) {
        super(wrapVectorAsBitmap(res, drawable));
        duration = res.getInteger(android.R.integer.config_mediumAnimTime);
    }

    @Override
    public void draw(Canvas canvas) {
        // copyBounds into a reused Rect avoids allocating on each draw; save and restore keep the
        // rotation from carrying over to later drawing on the canvas.
        copyBounds(bounds);
        canvas.save();
        canvas.rotate(rotation , bounds.centerX() , bounds.centerY());
        super.draw(canvas);
        canvas.restore();
    }

    public void animateRotation(float rotateTo, long duration){
        // A running animation is ended first, which sets its final angle, so the new one starts
        // from there.
        if(animator != null && animator.isStarted()){
            animator.end();
        } else if(animator == null) {
            animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 0f);
            animator.setInterpolator(new DecelerateInterpolator());
        }
        animator.setFloatValues(rotation, rotateTo);
        animator.setDuration(duration).start();
    }

    // Called reflectively by the "rotation" animator.
    public void setRotation(float rotationAngle){
        // The remainder keeps the angle within -360..360, e.g. 450 becomes 90.
        this.rotation = (rotationAngle%360);
        invalidateSelf();
    }

    private static Drawable wrapVectorAsBitmap(Resources res, Drawable drawable){
        if(drawable instanceof android.support.graphics.drawable.VectorDrawableCompat
                || drawable.getClass().getSimpleName().equals("VectorDrawable")) {
            Bitmap b = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            drawable = new BitmapDrawable(res, b);
        }
        return drawable;
    }
}
