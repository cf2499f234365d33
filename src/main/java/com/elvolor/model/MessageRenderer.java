/*
 * Draws a centred, wrapped message with a header row and a divider above it, all sized from the
 * canvas height and tinted with the given colour. Paints and bounds are allocated once in the
 * constructor and reset on each drawMessage call, so every call overwrites the same shared paint
 * state.
 */
package com.elvolor.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.rk.elvolor.util.text.LineWrapper;
import com.rk.elvolor.util.text.PaintTextMeasurer;
import com.rk.elvolor.util.text.TextLine;

import java.util.List;

public class MessageRenderer {
    private final Paint titlePaint;
    private final Paint subtitlePaint;
    private final Rect headerBounds, textBounds;
    private final float wrapFactors[];
    private final Paint linePaint;

    public MessageRenderer() {
        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setAlpha(230);
        titlePaint.setTypeface(com.rk.elvolor.util.Fonts.textTypeface);
        subtitlePaint = new Paint();
        subtitlePaint.setAntiAlias(true);
        subtitlePaint.setAlpha(230);
        subtitlePaint.setTextAlign(Paint.Align.CENTER);
        subtitlePaint.setTypeface(com.rk.elvolor.util.Fonts.labelTypeface);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setAlpha(200);
        linePaint.setStyle(Paint.Style.STROKE);

        headerBounds = new Rect();
        textBounds = new Rect();
        wrapFactors = new float[] { 0.75f, 0.65f, 0.55f };
    }

    public void drawMessage(Canvas canvas, String text, float width, float height, int color) {
        titlePaint.setTextSize(height / 15.0f);
        titlePaint.setColor(color);
        subtitlePaint.setTextSize(height / 14.0f);
        subtitlePaint.setColor(color);
        linePaint.setStrokeWidth(height / 600.0f);
        linePaint.setColor(color);

        titlePaint.getTextBounds(text, 0, text.length(), textBounds);
        float textHeight = textBounds.height();
        // The gap between wrapped lines is 30% of textHeight, which is measured on the unwrapped
        // message.
        float lineHeight = 0.3f * textHeight;
        LineWrapper wrapper = new LineWrapper(text, width, new PaintTextMeasurer(titlePaint), false);
        List<TextLine> lines = wrapper.wrap(wrapFactors);
        int lineCount = lines.size();

        String header = "[ * ]";
        subtitlePaint.getTextBounds(header, 0, header.length(), headerBounds);
        float headerHeight = headerBounds.height();
        canvas.save();
        // Centres a block of three header heights plus the lines and their gaps. At height 600,
        // with headerHeight 30 and two lines of 40 and a gap of 12, the block is 90+80+12=182 tall
        // and starts at 300-91=209.
        canvas.translate(0f, height / 2 - (3 * headerHeight + lineCount * textHeight + (lineCount - 1) * lineHeight) / 2);
        canvas.translate(0f, headerHeight);
        // The header is drawn twice, centred at one third and two thirds of the width by the
        // centre-aligned subtitle paint.
        canvas.drawText(header, width / 3, 0, subtitlePaint);
        canvas.drawText(header, 2 * width / 3, 0, subtitlePaint);
        canvas.translate(0f, headerHeight);
        // The divider spans 10% to 90% of the width.
        canvas.drawLine(width / 10, 0, 9 * width / 10, 0, linePaint);
        // Moves to the horizontal centre only now, as the centre-aligned title lines need.
        canvas.translate(width / 2, headerHeight);
        boolean first = true;
        for (TextLine line : lines) {
            // The first line steps down by textHeight alone; each later line adds lineHeight as
            // well.
            canvas.translate(0f, (first ? 0 : lineHeight) + textHeight);
            canvas.drawText(line.toString(), 0f, 0f, titlePaint);
            if (first) first = false;
        }
        canvas.restore();
    }
}
