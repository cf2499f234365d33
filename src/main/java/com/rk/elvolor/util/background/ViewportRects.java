package com.rk.elvolor.util.background;

import android.graphics.RectF;

/**
 * Holds two normalized rects describing which part of an image to crop and draw.
 * <p/>
 * The {@link #getRect getRect} method gives the coordinates, while the
 * {@link #setRect setRect} and {@link #setAspectFit setAspectFit} methods set them
 * and return this object for chaining.
 */
public class ViewportRects {
    private volatile RectF firstRect = new RectF();

    /**
     * Any index other than 0, negatives included, reads and writes this rect.
     */
    private volatile RectF secondRect = new RectF();
    public ViewportRects() {
    }

    /**
     * Gives the 2D coordinates for the corresponding viewport/crop rect.
     *
     * @param index index of the cropping rect
     * @return the first rect for index 0, the second rect for any other index
     */
    public RectF getRect(int index) {
        // Returns the stored instance itself, so a caller that mutates it changes this object's
        // rect.
        return (index == 0) ? firstRect : secondRect;
    }

    /**
     * Sets the rect for the given index to the given coordinates.
     *
     * @param index  index of the cropping rect
     * @param left   left edge of the rect
     * @param top    top edge of the rect
     * @param right  right edge of the rect
     * @param bottom bottom edge of the rect
     * @param flip   whether the image should be horizontally flipped
     * @return this object
     */
    public ViewportRects setRect(int index, float left, float top, float right, float bottom, boolean flip) {
        flipped = flip;
        getRect(index).set(left, top, right, bottom);
        return this;
    }

    /**
     * Centers a rect with the aspect ratio of the given size inside the unit square.
     */
    public ViewportRects setAspectFit(int index, float width, float height) {
        flipped = false;
        if (width > height) {
            // Coordinates are fractions of the unit square. For 200x100 the ratio is 0.5, giving
            // (0.25, 0, 0.75, 1): full height, centered horizontally.
            getRect(index).set(0.5f - height / width / 2, 0, height / width / 2 + 0.5f, 1);
        } else {
            getRect(index).set(0, 0.5f - width / height / 2, 1, width / height / 2 + 0.5f);
        }
        return this;
    }

    /** Flag passed to setRect; cleared by setAspectFit. */
    private boolean flipped;
}
