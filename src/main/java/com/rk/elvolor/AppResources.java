package com.rk.elvolor;

/**
 * Attribute sets read by the custom views. Each array is sorted by attribute id, as
 * obtainStyledAttributes requires; the views read them by index.
 */
public final class AppResources {

    public static final class Styleable {
        /** 0 = android:maxWidth, 1 = android:maxHeight. */
        public static final int[] BoundedView = {android.R.attr.maxWidth, android.R.attr.maxHeight};
        /** 0 = rotated. */
        public static final int[] Verticalizer = {R.attr.rotated};
    }
}
