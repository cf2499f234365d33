/*
 * Text widths come from the wrapped Paint's measureText. The Paint is held by reference, so later
 * changes to it alter the results.
 */
package com.rk.elvolor.util.text;

import android.graphics.Paint;

public class PaintTextMeasurer implements TextMeasurer {

    private Paint paint;

    public PaintTextMeasurer(Paint paint){
        this.paint = paint;
    }

    @Override
    public float measure(String text) {
        return paint.measureText(text);
    }

}
