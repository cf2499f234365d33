/*
 * Formats the current time, an AM/PM marker in 12-hour mode and the full date, then draws the time
 * above a short divider and the date, centred as a pair. onRefresh writes the three volatile
 * strings and draw copies each into a local first, so each draw call works on a single read of
 * every field. The receiver registered in onStart and removed in onStop forces a refresh on each
 * broadcast matched by timeChanges, which TimeZonesContentView also uses.
 */
package com.elvolor.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.format.DateFormat;

import com.rk.elvolor.util.Fonts;
import com.rk.elvolor.util.time.TimeFormats;

import java.util.Date;
import java.util.TimeZone;

/**
 * The current time (24 or 12 hours as the device is set, with AM/PM) above the date. Refreshes on
 * every minute tick and when the time, zone or locale changes.
 */
class DateContentView extends BaseContentView {
    private volatile String timeText = "";
    /**
     * Null in 24-hour mode, which tells draw to leave the marker out.
     */
    private volatile String amPmText;
    private volatile String dateText = "";

    private final Paint timePaint;
    private final Paint amPmPaint;
    private final Paint datePaint;
    private final Paint linePaint;
    private final Rect timeBounds = new Rect();
    private final Rect dateBounds = new Rect();
    private final BroadcastReceiver receiver;

    DateContentView(Context context, ContentConfig config) {
        super(context, config);
        timePaint = new Paint();
        timePaint.setAntiAlias(true);
        timePaint.setTextAlign(Paint.Align.CENTER);
        timePaint.setTypeface(Fonts.numberTypeface);
        amPmPaint = new Paint();
        amPmPaint.setAntiAlias(true);
        amPmPaint.setTextAlign(Paint.Align.LEFT);
        amPmPaint.setTypeface(Fonts.labelTypeface);
        datePaint = new Paint();
        datePaint.setAntiAlias(true);
        datePaint.setTextAlign(Paint.Align.CENTER);
        datePaint.setTypeface(Fonts.detailTypeface);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                forceRefresh();
            }
        };
    }

    @Override
    protected void onStart() {
        context.registerReceiver(receiver, timeChanges());
    }

    /** Every minute, and changes of the time, time zone and locale. */
    static IntentFilter timeChanges() {
        // TIME_TICK comes every minute and reaches only receivers registered in code, as both
        // callers do.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        return filter;
    }

    @Override
    protected void onRefresh() {
        Date now = new Date();
        TimeZone zone = TimeZone.getDefault();
        // The device's 12/24-hour setting is read on every refresh, so a switch shows from the
        // next refresh on.
        if (DateFormat.is24HourFormat(context)) {
            timeText = TimeFormats.time24.currentFormatter().format(now, zone);
            amPmText = null;
        } else {
            timeText = TimeFormats.time12.currentFormatter().format(now, zone);
            String withAmPm = TimeFormats.time12AmPm.currentFormatter().format(now, zone);
            // Keeps the text after the last space of the AM/PM format, e.g. "3:07 pm" gives "PM";
            // with no space lastIndexOf is -1 and the whole string is kept.
            amPmText = withAmPm.substring(withAmPm.lastIndexOf(' ') + 1).toUpperCase();
        }
        dateText = TimeFormats.fullDate.currentFormatter().format(now, zone).toUpperCase();
    }

    @Override
    protected void onStop() {
        context.unregisterReceiver(receiver);
    }

    @Override
    public void draw(Canvas canvas, float width, float height, int color) {
        String time = timeText;
        String amPm = amPmText;
        String date = dateText;
        timePaint.setTextSize(height / 4.0f);
        timePaint.setColor(color);
        amPmPaint.setTextSize(height / 16.0f);
        amPmPaint.setColor(color);
        datePaint.setTextSize(height / 16.0f);
        datePaint.setColor(color);
        // Divider thickness follows the height: 1 px at height 600.
        linePaint.setStrokeWidth(height / 600.0f);
        linePaint.setColor(color);

        timePaint.getTextBounds(time, 0, time.length(), timeBounds);
        datePaint.getTextBounds(date, 0, date.length(), dateBounds);
        // The divider sits at gap/2 below the time's baseline and the date's baseline a gap plus
        // its own height below it.
        float gap = height / 12.0f;
        float total = timeBounds.height() + gap + dateBounds.height();

        canvas.save();
        // Baseline of the time, so the time and the date together are centred vertically.
        canvas.translate(width / 2, height / 2 - total / 2 + timeBounds.height());
        canvas.drawText(time, 0, 0, timePaint);
        if (amPm != null) {
            // The marker starts width/60 right of the time's right edge (half its measured width
            // from the centre), its baseline one marker text size below the top of the time's
            // bounds.
            canvas.drawText(amPm, timePaint.measureText(time) / 2 + width / 60, -timeBounds.height()
                    + amPmPaint.getTextSize(), amPmPaint);
        }
        // Spans the middle half of the width.
        canvas.drawLine(-width / 4, gap / 2, width / 4, gap / 2, linePaint);
        canvas.drawText(date, 0, gap + dateBounds.height(), datePaint);
        canvas.restore();
    }
}
