/*
 * Draws the configured label in the symbol font, centred both ways. onRefresh copies the label
 * into a volatile field that draw reads; no broadcast or timer is used, so onStart and onStop do
 * nothing.
 */
package com.elvolor.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.rk.elvolor.model.groups.LabeledItem;
import com.rk.elvolor.util.Fonts;

/**
 * The chosen symbol: one glyph of the symbol font, large and centred.
 */
class SymbolContentView extends BaseContentView {
    private volatile String symbol = "";
    private final Paint symbolPaint;
    private final Rect bounds = new Rect();

    SymbolContentView(Context context, ContentConfig config) {
        super(context, config);
        symbolPaint = new Paint();
        symbolPaint.setAntiAlias(true);
        symbolPaint.setTextAlign(Paint.Align.CENTER);
        symbolPaint.setTypeface(Fonts.symbolFont);
    }

    @Override
    protected void onStart() {
    }

    @Override
    protected void onRefresh() {
        // A symbol config must carry a LabeledItem, or the cast throws.
        symbol = ((LabeledItem) config.getExtra()).label;
    }

    @Override
    protected void onStop() {
    }

    @Override
    public void draw(Canvas canvas, float width, float height, int color) {
        String text = symbol;
        // An empty symbol draws nothing.
        if (text.isEmpty()) {
            return;
        }
        symbolPaint.setTextSize(height / 2.5f);
        symbolPaint.setColor(color);
        // Bounds are relative to the baseline, so exactCenterY is negative for a glyph above it;
        // subtracting it lowers the baseline until the glyph's middle sits at height / 2.
        symbolPaint.getTextBounds(text, 0, text.length(), bounds);
        // The glyph's own bounds are centred, not its baseline.
        canvas.drawText(text, width / 2, height / 2 - bounds.exactCenterY(), symbolPaint);
    }
}
