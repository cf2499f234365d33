/*
 * Draws the configured label as a block of centred lines, the layout chosen by
 * LineWrapper.wrapBest among four candidate layouts of one to four lines. onRefresh copies the
 * label into a volatile field and draw reads it once per frame; onStart and onStop do nothing, as
 * no broadcast or timer affects the text.
 */
package com.elvolor.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.rk.elvolor.model.groups.LabeledItem;
import com.rk.elvolor.util.Fonts;
import com.rk.elvolor.util.text.LineWrapper;
import com.rk.elvolor.util.text.PaintTextMeasurer;
import com.rk.elvolor.util.text.TextLine;

import java.util.Arrays;
import java.util.List;

/**
 * The motto: the label of its config, wrapped into the line set that fits it best and centred.
 * It changes only when the config does, so nothing is scheduled.
 */
class MottoContentView extends BaseContentView {
    /**
     * Candidate layouts with one, two, three and four entries, offered together to wrapBest.
     */
    private static final List<float[]> LINE_SETS = Arrays.asList(
            new float[] { 0.75f },
            new float[] { 0.75f, 0.75f },
            new float[] { 0.65f, 0.75f, 0.65f },
            new float[] { 0.55f, 0.7f, 0.7f, 0.55f });

    private volatile String motto = "";
    private final Paint textPaint;
    private final Rect textBounds = new Rect();

    MottoContentView(Context context, ContentConfig config) {
        super(context, config);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Fonts.textTypeface);
    }

    @Override
    protected void onStart() {
    }

    @Override
    protected void onRefresh() {
        // A motto config must carry a LabeledItem; any other extra throws ClassCastException.
        motto = ((LabeledItem) config.getExtra()).label;
    }

    @Override
    protected void onStop() {
    }

    @Override
    public void draw(Canvas canvas, float width, float height, int color) {
        String text = motto;
        // An empty motto draws nothing.
        if (text.isEmpty()) {
            return;
        }
        textPaint.setTextSize(height / 10.0f);
        textPaint.setColor(color);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float textHeight = textBounds.height();
        // Example: text 60 px high gives a 24 px gap, and three lines take 3 * 60 + 2 * 24 = 228
        // px.
        float lineGap = 0.4f * textHeight;
        List<TextLine> lines = new LineWrapper(text, width, new PaintTextMeasurer(textPaint), true)
                .wrapBest(LINE_SETS);
        int lineCount = lines.size();
        float total = lineCount * textHeight + (lineCount - 1) * lineGap;

        canvas.save();
        // Starts at the top of the centred block; each line moves down one text height to its
        // baseline, then one gap.
        canvas.translate(width / 2, height / 2 - total / 2);
        for (TextLine line : lines) {
            canvas.translate(0, textHeight);
            canvas.drawText(line.toString(), 0, 0, textPaint);
            canvas.translate(0, lineGap);
        }
        canvas.restore();
    }
}
