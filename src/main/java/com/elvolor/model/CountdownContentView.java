/*
 * Works out the whole days from today's local midnight to the configured date and draws them as a
 * large number, with a singular or plural label and the wrapped countdown title below it, the
 * stack centred vertically. onRefresh fills the volatile daysLeft and title fields and draw reads
 * them, so drawing may run on another thread than the refresh. onStart registers a receiver for
 * time, zone and date changes and onStop removes it; while started, each refresh also posts a
 * main-thread callback for the next midnight, so the count steps down by itself.
 */
package com.elvolor.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.rk.elvolor.R;
import com.rk.elvolor.model.groups.CountdownExtra;
import com.rk.elvolor.util.Fonts;
import com.rk.elvolor.util.text.LineWrapper;
import com.rk.elvolor.util.text.PaintTextMeasurer;
import com.rk.elvolor.util.text.TextLine;

import java.util.Calendar;
import java.util.List;

/**
 * The countdown: the days left until the chosen date, large, over the countdown's title.
 * Refreshes at the next local midnight and when the time or zone changes.
 */
class CountdownContentView extends BaseContentView {
    /**
     * Never negative: onRefresh clamps a date already past to 0.
     */
    private volatile int daysLeft;
    private volatile String title = "";

    private final Paint numberPaint;
    private final Paint labelPaint;
    private final Paint textPaint;
    private final Rect numberBounds = new Rect();
    private final Rect labelBounds = new Rect();
    private final Rect textBounds = new Rect();
    /**
     * Handed unchanged to LineWrapper.wrap each time a non-empty title is laid out.
     */
    private final float[] wrapFactors = new float[] { 0.65f, 0.55f };
    /**
     * Bound to the main looper, so the midnight callback runs on the main thread whichever thread
     * posts it.
     */
    private final Handler handler;
    private final BroadcastReceiver receiver;

    CountdownContentView(Context context, ContentConfig config) {
        super(context, config);
        numberPaint = new Paint();
        numberPaint.setAntiAlias(true);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setTypeface(Fonts.numberTypeface);
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTypeface(Fonts.labelTypeface);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Fonts.textTypeface);
        handler = new Handler(Looper.getMainLooper());
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every matched broadcast leads to a forced refresh; the intent is not inspected.
                forceRefresh();
            }
        };
    }

    @Override
    protected void onStart() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        // Paired with the unregisterReceiver in onStop.
        context.registerReceiver(receiver, filter);
    }

    @Override
    protected void onRefresh() {
        // A countdown config must carry a CountdownExtra; any other extra throws
        // ClassCastException here.
        CountdownExtra extra = (CountdownExtra) config.getExtra();
        Calendar today = Calendar.getInstance();
        // Cutting today to 00:00:00.000 local makes the difference one between two midnights,
        // whatever the time of day.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Calendar target = (Calendar) today.clone();
        // Only year, month and day change, so the target keeps midnight; extra.month goes straight
        // to Calendar, whose months start at 0.
        target.set(extra.year, extra.month, extra.day);
        // Rounded, so a day with a daylight-saving shift still counts as one.
        long days = Math.round((target.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
        // Example: from midnight to midnight across a 23-hour spring-forward day is 82800000 ms,
        // 0.958 days, rounded to 1; a past date gives a negative value, clamped to 0.
        daysLeft = (int) Math.max(0, days);
        title = extra.getTitle();
        // Scheduling happens only while started, so a refresh before onStart or after onStop posts
        // nothing.
        if (isStarted()) {
            Calendar midnight = (Calendar) today.clone();
            midnight.add(Calendar.DAY_OF_MONTH, 1);
            // Dropping all pending callbacks first leaves a single midnight callback however often
            // refresh runs.
            handler.removeCallbacksAndMessages(null);
            // The delay is the time left until tomorrow's midnight, clamped at 0; at 23:59:30 it
            // is 30000 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    forceRefresh();
                }
            }, Math.max(0, midnight.getTimeInMillis() - System.currentTimeMillis()));
        }
    }

    @Override
    protected void onStop() {
        context.unregisterReceiver(receiver);
        // Also drops a pending midnight callback, so nothing refreshes after stop.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void draw(Canvas canvas, float width, float height, int color) {
        String number = String.valueOf(daysLeft);
        // Only daysLeft == 1 takes the singular string; 0 and every other count take the plural.
        String label = context.getString(daysLeft == 1 ? R.string.countdown_day : R.string.countdown_days)
                .toUpperCase();
        String text = title;
        // Sizes follow the height: at height 700 the number is 200 px, the label 50 and the title
        // 53.8, with a gap of 35.
        numberPaint.setTextSize(height / 3.5f);
        numberPaint.setColor(color);
        labelPaint.setTextSize(height / 14.0f);
        labelPaint.setColor(color);
        textPaint.setTextSize(height / 13.0f);
        textPaint.setColor(color);

        numberPaint.getTextBounds(number, 0, number.length(), numberBounds);
        labelPaint.getTextBounds(label, 0, label.length(), labelBounds);
        // lines stays null for an empty title, so no title lines or their gaps enter the total.
        List<TextLine> lines = null;
        float textHeight = 0;
        float gap = height / 20.0f;
        if (!text.isEmpty()) {
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            textHeight = textBounds.height();
            lines = new LineWrapper(text, width, new PaintTextMeasurer(textPaint), false).wrap(wrapFactors);
        }
        int lineCount = lines == null ? 0 : lines.size();
        float total = numberBounds.height() + gap + labelBounds.height()
                + lineCount * (gap + textHeight);

        canvas.save();
        // Puts the number's baseline one number height below the top of the centred block; each
        // later translate moves down a gap plus the next element's height to that element's
        // baseline.
        canvas.translate(width / 2, height / 2 - total / 2 + numberBounds.height());
        canvas.drawText(number, 0, 0, numberPaint);
        canvas.translate(0, gap + labelBounds.height());
        canvas.drawText(label, 0, 0, labelPaint);
        if (lines != null) {
            for (TextLine line : lines) {
                canvas.translate(0, gap + textHeight);
                canvas.drawText(line.toString(), 0, 0, textPaint);
            }
        }
        canvas.restore();
    }
}
