package com.elvolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows one glyph of an icon font as its text, in a square cell: the height follows the width.
 */
public class TextIconView extends TextView {

    public TextIconView(Context context) {
        super(context);
    }

    public TextIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
