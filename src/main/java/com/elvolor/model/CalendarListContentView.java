/*
 * Shows up to three upcoming calendar events as a list of text blocks and keeps the list current.
 * onRefresh loads the events and turns each normal one into a TextBlock, with the time or weekday
 * above, the date below and the summary as body. It then schedules a timer for the earliest event.
 * The observer, the receiver and the timer all call forceRefresh to repeat this. draw and
 * checkPermission look only at the first loaded entry's status to choose between a message and the
 * list.
 */
package com.elvolor.model;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.provider.CalendarContract;
import android.text.format.DateFormat;
import android.util.Log;

import com.rk.elvolor.PermissionRequesterActivity;
import com.rk.elvolor.R;
import com.rk.elvolor.model.action.Action.ActionData;
import com.rk.elvolor.model.action.MultiEventData;
import com.rk.elvolor.util.CalendarUtils;
import com.rk.elvolor.util.time.TimeFormats;
import com.rk.elvolor.util.time.TimeFormats.ZonedDateFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

class CalendarListContentView extends BaseContentView {
    /**
     * Starts empty, so draw and checkPermission do nothing before the first refresh.
     */
    private List<UpcomingEventInfo> events;
    private MessageRenderer messageView;
    private BlockLayout listView;
    /**
     * Null until the first refresh, but draw reaches it only after a refresh has filled events.
     */
    private List<TextBlock> items;

    private final Handler handler;
    private final ContentObserver observer;
    private final BroadcastReceiver receiver;

    CalendarListContentView(Context context, ContentConfig config) {
        super(context, config);

        events = new ArrayList<>();

        handler = new Handler();
        observer = new ContentObserver(handler) {

            @Override
            public boolean deliverSelfNotifications() {
                return true;
            }

            @Override
            public void onChange(boolean selfChange) {
                onChange(selfChange, null);
            }

            @Override
            public void onChange(boolean selfChange, Uri uri) {
                forceRefresh();
            }

        };

        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                forceRefresh();
            }

        };

        messageView = new MessageRenderer();
        listView = new BlockLayout(2, 2);
    }

    @Override
    public void onRefresh() {
        events = CalendarUtils.getEvents(context, 3, System.currentTimeMillis(), true);
        boolean is24 = DateFormat.is24HourFormat(context);
        ZonedDateFormat timeFormat = is24 ?
                TimeFormats.time24.currentFormatter() : TimeFormats.time12.currentFormatter();
        ZonedDateFormat dateFormat = TimeFormats.weekdayMonthDay.currentFormatter();
        items = new ArrayList<>();
        for (UpcomingEventInfo event : events) {
            TextBlock block;
            // Entries with status NO_UPCOMING_EVENTS or PERMISSION_NOT_GRANTED produce no block,
            // so items can be shorter than events.
            switch (event.getStatus()) {
            case NO_UPCOMING_EVENTS:
            case PERMISSION_NOT_GRANTED:
                break;
            default:
                block = new TextBlock();
                TimeZone timeZone = event.getTimeZone();
                // AM/PM is read in the event's own time zone, matching the zone used to format the
                // time text below; an event at 13:15 in its zone gets "PM".
                Calendar calendar = Calendar.getInstance(timeZone);
                calendar.setTimeInMillis(event.getNextEventTime());
                if (is24) {
                    block.setAmPm(null);
                } else {
                    if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
                        block.setAmPm("AM");
                    } else {
                        block.setAmPm("PM");
                    }
                }
                block.setDate(new Date(event.getNextEventTime()));
                block.setBodyText(event.getSummary());
                // All-day events show the weekday name over month and day and are drawn compact;
                // timed events show the clock time over weekday, month and day.
                ZonedDateFormat topFormat =
                        event.isAllDay() ? TimeFormats.weekdayName.currentFormatter() : timeFormat;
                ZonedDateFormat bottomFormat =
                        event.isAllDay() ? TimeFormats.monthDay.currentFormatter() : dateFormat;
                block.setTopText(topFormat.format(block.getDate(), timeZone).toUpperCase());
                block.setBottomText(bottomFormat.format(block.getDate(), timeZone).toUpperCase());
                block.setCompact(event.isAllDay());
                items.add(block);
                break;
            }
        }
        scheduleRefresh();
    }

    private void scheduleRefresh() {
        // Clears any pending timer before deciding, so a refresh that finds no next event also
        // drops the old schedule.
        handler.removeCallbacksAndMessages(null);
        UpcomingEventInfo earliest = CalendarUtils.getEarliestEvent(events);
        if (earliest != null && !earliest.hasNoNextEvent() && isStarted()) {
            Log.d("ContentCalendar3", "schedule refresh " + this);
            // Delay until the event time, corrected by the offset between the event's and the default time zone
            // at that time, daylight saving included
            long time = CalendarUtils.deviceTime(earliest.getTimestamp(), earliest.getTimeZone()) -
                    System.currentTimeMillis();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    forceRefresh();
                }

            }, time > 0 ? time : 0);
        }
    }

    private void unscheduleRefresh() {
        Log.d("ContentCalendar3", "unschedule refresh " + this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        ContentResolver resolver = context.getContentResolver();
        resolver.registerContentObserver(CalendarContract.Events.CONTENT_URI, true, observer);
        resolver.registerContentObserver(CalendarContract.Instances.CONTENT_URI, true, observer);
        context.registerReceiver(receiver,
                new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
        context.registerReceiver(receiver,
                new IntentFilter(Intent.ACTION_TIME_CHANGED));
        context.registerReceiver(receiver,
                new IntentFilter(Intent.ACTION_LOCALE_CHANGED));

        // Schedules from the events already held, which is the empty initial list before the first
        // refresh.
        scheduleRefresh();
    }

    @Override
    public void onStop() {
        ContentResolver resolver = context.getContentResolver();
        resolver.unregisterContentObserver(observer);
        // One unregister call removes the receiver for all three filters registered in onStart.
        context.unregisterReceiver(receiver);

        unscheduleRefresh();
    }

    @Override
    protected ActionData buildActionData() {
        MultiEventData data = new MultiEventData();
        // The action gets the same list instance that this view holds.
        data.events = this.events;
        return data;
    }

    @Override
    public void checkPermission() {
        // The first entry's status stands for the whole list; an empty list, as before any
        // refresh, launches nothing.
        if (!events.isEmpty()) {
            if (events.get(0).getStatus() == UpcomingEventInfo.EventStatus.PERMISSION_NOT_GRANTED) {
                PermissionRequesterActivity.launch(context, false);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, float width, float height, int color) {
        if (!events.isEmpty()) {
            switch (events.get(0).getStatus()) {
            case PERMISSION_NOT_GRANTED:
                messageView.drawMessage(canvas, context.getString(R.string.msg_enable_calendar_permission), width, height, color);
                break;
            case NO_UPCOMING_EVENTS:
                messageView.drawMessage(canvas, context.getString(R.string.msg_no_upcoming_events), width, height, color);
                break;
            case NORMAL:
                listView.drawAll(items, canvas, width, height, color);
                break;
            }
        }
    }
}
