/*
 * Renders the next upcoming single calendar event on a canvas and keeps it current. onStart
 * registers an observer on the calendar event and instance tables, a receiver for time, time-zone
 * and locale broadcasts, and a timer at the event's start. Each of these calls forceRefresh, which
 * reloads the event through onRefresh and posts a new timer. onStop removes the registrations and
 * pending timers. draw picks a message or the event layout from the event's status, and
 * buildActionData hands the same event to the configured action.
 */
package com.elvolor.model;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.provider.CalendarContract;
import android.util.Log;

import com.rk.elvolor.PermissionRequesterActivity;
import com.rk.elvolor.R;
import com.rk.elvolor.model.action.Action.ActionData;
import com.rk.elvolor.model.action.SingleEventData;
import com.rk.elvolor.util.CalendarUtils;
import com.rk.elvolor.util.Fonts;
import com.rk.elvolor.util.text.LineWrapper;
import com.rk.elvolor.util.text.PaintTextMeasurer;
import com.rk.elvolor.util.text.TextLine;

import java.util.List;

/**
 * Shows the next single event. A large day number sits between the weekday and the month name,
 * with the time range and the wrapped summary below. It shows a message instead when permission is
 * missing or no event is coming.
 */
class CalendarContentView extends BaseContentView {
    /**
     * Replaced whole on each refresh; draw, checkPermission and buildActionData all read whichever
     * instance is current at that moment.
     */
    private UpcomingEventInfo event;

    private final Paint textPaint;
    private final Paint dayPaint;
    private final Paint leftPaint, rightPaint;
    private final Paint datePaint;
    private final Paint linePaint;

    private final Rect dayBounds, dateBounds;
    private final Rect textBounds;
    /**
     * Passed to LineWrapper.wrap for the summary text; these are the same values MessageRenderer
     * uses.
     */
    private final float wrapFactors[];

    /**
     * Created on the constructing thread's looper; it dispatches the observer callbacks and runs
     * the scheduled refresh.
     */
    private final Handler handler;
    private final ContentObserver observer;
    private final BroadcastReceiver receiver;

    private MessageRenderer messageView;

    CalendarContentView(Context context, ContentConfig config) {
        super(context, config);

        event = new UpcomingEventInfo();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAlpha(230);
        textPaint.setTypeface(Fonts.textTypeface);
        dayPaint = new Paint();
        dayPaint.setAntiAlias(true);
        dayPaint.setTextAlign(Paint.Align.CENTER);
        dayPaint.setTypeface(Fonts.numberTypeface);
        leftPaint = new Paint();
        leftPaint.setAntiAlias(true);
        leftPaint.setAlpha(230);
        leftPaint.setTextAlign(Paint.Align.LEFT);
        leftPaint.setTypeface(Fonts.labelTypeface);
        rightPaint = new Paint(leftPaint);
        rightPaint.setTextAlign(Paint.Align.RIGHT);
        datePaint = new Paint();
        datePaint.setAntiAlias(true);
        datePaint.setTextAlign(Paint.Align.CENTER);
        datePaint.setTypeface(Fonts.detailTypeface);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setAlpha(200);
        linePaint.setStyle(Paint.Style.STROKE);

        dayBounds = new Rect();
        dateBounds = new Rect();
        textBounds = new Rect();
        wrapFactors = new float[] { 0.75f, 0.65f, 0.55f };

        handler = new Handler();
        observer = new ContentObserver(handler) {

            // Returning true asks for notifications of changes this observer itself causes as
            // well.
            @Override
            public boolean deliverSelfNotifications() {
                return true;
            }

            // The one-argument form forwards to the two-argument one, so every change notification
            // ends in a single forceRefresh.
            @Override
            public void onChange(boolean selfChange) {
                onChange(selfChange, null);
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                forceRefresh();
            }

        };

        // One receiver serves all three broadcasts registered in onStart; any of them reloads the
        // event, since its computed times and texts depend on clock, zone and locale.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                forceRefresh();
            }

        };

        messageView = new MessageRenderer();
    }

    @Override
    public void onRefresh() {
        // When reached through forceRefresh this runs on a background thread. The event field is
        // replaced whole, never changed in place.
        event = CalendarUtils.getNextEvent(context, System.currentTimeMillis());
        scheduleRefresh();
    }

    private void scheduleRefresh() {
        if (!event.hasNoNextEvent() && isStarted()) {
            Log.d("ContentCalendar", "schedule refresh " + this);
            // Pending callbacks are cleared first so that at most one refresh timer is posted at a
            // time.
            handler.removeCallbacksAndMessages(null);
            // Delay until the event time, corrected by the offset between the event's and the default time zone
            // at that time, daylight saving included
            long time = CalendarUtils.deviceTime(event.getNextEventTime(), event.getTimeZone()) -
                    System.currentTimeMillis();
            // An event already past gives a negative delay, clamped to 0 so the refresh runs at
            // once: an event at 10:00 checked at 10:02 gives -120000 ms, posted with delay 0.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    forceRefresh();
                }

            }, time > 0 ? time : 0);
        }
    }

    private void unscheduleRefresh() {
        Log.d("ContentCalendar", "unschedule refresh " + this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        ContentResolver resolver = context.getContentResolver();
        // notifyForDescendants is true, so changes under any URI below either table are reported
        // too.
        resolver.registerContentObserver(CalendarContract.Events.CONTENT_URI, true, observer);
        resolver.registerContentObserver(CalendarContract.Instances.CONTENT_URI, true, observer);
        // The same receiver is registered under three filters; the single unregisterReceiver in
        // onStop removes it for all of them.
        context.registerReceiver(receiver,
                new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
        context.registerReceiver(receiver,
                new IntentFilter(Intent.ACTION_TIME_CHANGED));
        context.registerReceiver(receiver,
                new IntentFilter(Intent.ACTION_LOCALE_CHANGED));

        // Schedules from the event currently held, which is an empty UpcomingEventInfo until the
        // first refresh.
        scheduleRefresh();
    }

    @Override
    public void onStop() {
        ContentResolver resolver = context.getContentResolver();
        resolver.unregisterContentObserver(observer);
        context.unregisterReceiver(receiver);

        // Removing callbacks here stops any timer from firing a refresh after the view is stopped.
        unscheduleRefresh();
    }

    @Override
    protected ActionData buildActionData() {
        SingleEventData data = new SingleEventData();
        data.event = event;
        return data;
    }

    @Override
    public void checkPermission() {
        // Only launches the request when the last load reported missing permission.
        if (event.getStatus() == UpcomingEventInfo.EventStatus.PERMISSION_NOT_GRANTED) {
            PermissionRequesterActivity.launch(context, false);
        }
    }

    @Override
    public void draw(Canvas canvas, float width, float height, int color) {
        switch (event.getStatus()) {
        case PERMISSION_NOT_GRANTED:
            messageView.drawMessage(canvas, context.getString(R.string.msg_enable_calendar_permission), width, height, color);
            break;
        case NO_UPCOMING_EVENTS:
            messageView.drawMessage(canvas, context.getString(R.string.msg_no_upcoming_events), width, height, color);
            break;
        case NORMAL:
            // All sizes scale with height; at height 600 the day number is 600/3.8≈158 px, summary
            // 40 px, time range 60 px, with gaps eventHeight 60, lineOffset 40 and lineHeight 15.
            float eventHeight = height / 10.0f, lineWidth = width / 10.0f,
                    lineOffset = height / 15.0f, lineHeight = height / 40.0f;
            textPaint.setTextSize(height / 15.0f);
            textPaint.setColor(color);
            dayPaint.setTextSize(height / 3.8f);
            dayPaint.setColor(color);
            leftPaint.setTextSize(height / 14.0f);
            leftPaint.setColor(color);
            rightPaint.setTextSize(height / 14.0f);
            rightPaint.setColor(color);
            datePaint.setTextSize(height / 10.0f);
            datePaint.setColor(color);
            linePaint.setStrokeWidth(height / 600.0f);
            linePaint.setColor(color);

            String day = event.getDayOfMonth();
            dayPaint.getTextBounds(day, 0, day.length(), dayBounds);
            String date = event.getTimeRangeText();
            datePaint.getTextBounds(date, 0, date.length(), dateBounds);
            // textHeight is measured on the whole unwrapped summary and then used as the height of
            // every wrapped line.
            textPaint.getTextBounds(event.getSummary(), 0,
                    event.getSummary().length(), textBounds);
            float textHeight = textBounds.height();
            LineWrapper wrapper = new LineWrapper(event.getSummary(), width,
                    new PaintTextMeasurer(textPaint), false);
            List<TextLine> lines = wrapper.wrap(wrapFactors);
            int dayHeight = dayBounds.height(), dayWidth = dayBounds.width(),
                    dateHeight = dateBounds.height(), lineCount = lines.size();
            // All-day events have no time-range row and no lineOffset. Their first-line gap becomes
            // eventHeight instead, so this total still matches what is drawn.
            float totalHeight = dayHeight + (event.isAllDay() ? 0 : dateHeight) +
                    eventHeight + lineCount * textHeight +
                    (event.isAllDay() ? 0 : lineOffset) + (lineCount - 1) * lineHeight;

            canvas.save();
            // Moves to the horizontal centre and to the top of the vertically centred block; at
            // height 600 with totalHeight 400 the block starts at y 100. The next translate moves
            // down to the day number's baseline.
            canvas.translate(width / 2, height / 2 - totalHeight / 2);
            canvas.translate(0, dayHeight);
            // Horizontal correction so that particular day numbers appear centred
            float dayOffset = 0;
            // Order matters: 11 is matched before the general case for two-digit numbers starting
            // with 1, so 10 and 12 to 19 shift by -dayHeight/10.5 while 11 shifts by
            // -dayHeight/18.
            if (day.equals("1")) dayOffset = -dayHeight / 24f;
            else if (day.equals("5")) dayOffset = -dayHeight / 40f;
            else if (day.equals("7")) dayOffset = dayHeight / 32f;
            else if (day.equals("11")) dayOffset = -dayHeight / 18f;
            else if (day.startsWith("1") && 1 < day.length()) dayOffset = -dayHeight / 10.5f;
            else if (day.equals("21")) dayOffset = dayHeight / 20f;
            else if (day.equals("31")) dayOffset = dayHeight / 12f;
            canvas.drawText(day, dayOffset, 0, dayPaint);
            // The divider is 8 lineWidth long (80% of the width), centred, and sits half an
            // eventHeight below the day baseline.
            canvas.drawLine(-4 * lineWidth, eventHeight / 2, 4 * lineWidth, eventHeight / 2, linePaint);
            // The weekday is right-aligned and ends 0.8 lineWidth left of the day number. The
            // month name is left-aligned and starts the same distance to its right. Both sit 10% of
            // the day height above the baseline.
            canvas.drawText(event.getWeekdayText(), -dayWidth / 2f - 0.8f * lineWidth,
                    -0.1f * dayHeight, rightPaint);
            canvas.drawText(event.getMonthName(), dayWidth / 2f + 0.8f * lineWidth,
                    -0.1f * dayHeight, leftPaint);
            if (event.isAllDay()) {
                lineOffset = eventHeight;
            } else {
                // Steps past the divider gap to the baseline of the time-range row.
                canvas.translate(0, dateHeight + eventHeight);
                canvas.drawText(date, 0, 0, datePaint);
            }
            boolean first = true;
            for (TextLine line : lines) {
                // The first line is spaced from the row above by lineOffset (eventHeight for
                // all-day events), later lines by lineHeight; each step also adds textHeight to
                // reach the next baseline.
                canvas.translate(0, (first ? lineOffset : lineHeight) + textHeight);
                canvas.drawText(line.toString(), 0, 0, textPaint);
                if (first) first = false;
            }
            canvas.restore();
            break;
        }
    }
}
