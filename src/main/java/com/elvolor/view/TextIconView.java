package com.elvolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows one glyph of an icon font as its text.
 */
public class TextIconView extends TextView {

    public TextIconView(Context context) {
        super(context);
    }

    public TextIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
