package com.rk.elvolor.util;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;

import com.elvolor.model.UpcomingEventInfo;
import com.rk.elvolor.util.time.TimeFormats;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Reads upcoming events from the device calendar. Without calendar access, or without events, the
 * answer is a single entry carrying that status.
 */
public class CalendarUtils {

    /** Notified when calendar access has been granted, so calendar contents redraw. */
    public static final Uri CALENDAR_PERMISSION_URI = Uri.parse("content://com.rk.elvolor.calendar/permission");

    /** How far ahead events are looked for. */
    private static final long SEARCH_RANGE_MS = 366L * 24 * 60 * 60 * 1000;

    private static final String[] PROJECTION = {
            CalendarContract.Instances.EVENT_ID,
            CalendarContract.Instances.TITLE,
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END,
            CalendarContract.Instances.ALL_DAY,
    };

    /**
     * The first event that has not begun, so the refresh the content schedules for its start moves
     * on to the one after it.
     */
    public static UpcomingEventInfo getNextEvent(Context context, long now) {
        return getEvents(context, 1, now, true, true).get(0);
    }

    /**
     * Up to max events that have not ended by now, earliest first; all-day events only when
     * includeAllDay is set.
     */
    public static List<UpcomingEventInfo> getEvents(Context context, int max, long now, boolean includeAllDay) {
        return getEvents(context, max, now, includeAllDay, false);
    }

    /** As above; with notBegun, only events that have not begun by now. */
    private static List<UpcomingEventInfo> getEvents(Context context, int max, long now, boolean includeAllDay,
                                                     boolean notBegun) {
        List<UpcomingEventInfo> events = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) {
            events.add(statusOnly(UpcomingEventInfo.EventStatus.PERMISSION_NOT_GRANTED));
            return events;
        }
        Uri.Builder uri = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(uri, now);
        ContentUris.appendId(uri, now + SEARCH_RANGE_MS);
        String selection = CalendarContract.Instances.END + " > ?"
                + (includeAllDay ? "" : " AND " + CalendarContract.Instances.ALL_DAY + " = ?");
        String[] args = includeAllDay ? new String[]{Long.toString(now)} : new String[]{Long.toString(now), "0"};
        boolean is24 = DateFormat.is24HourFormat(context);
        Cursor cursor = context.getContentResolver().query(uri.build(), PROJECTION, selection, args,
                CalendarContract.Instances.BEGIN + " ASC");
        try {
            while (cursor.moveToNext() && events.size() < max) {
                UpcomingEventInfo event = toEvent(cursor, is24);
                // An all-day event begins and ends at the device's midnight, when the contents
                // refresh.
                long time = notBegun ? event.getNextEventTime() : event.getTimestamp();
                if (deviceTime(time, event.getTimeZone()) > now) {
                    events.add(event);
                }
            }
        } finally {
            cursor.close();
        }
        if (events.isEmpty()) {
            events.add(statusOnly(UpcomingEventInfo.EventStatus.NO_UPCOMING_EVENTS));
        }
        return events;
    }

    /** The event among the list that ends first, or null when none is a real event. */
    public static UpcomingEventInfo getEarliestEvent(List<UpcomingEventInfo> events) {
        UpcomingEventInfo earliest = null;
        for (UpcomingEventInfo event : events) {
            if (event.getStatus() == UpcomingEventInfo.EventStatus.NORMAL
                    && (earliest == null || event.getTimestamp() < earliest.getTimestamp())) {
                earliest = event;
            }
        }
        return earliest;
    }

    /** A time read in the event's zone, moved to the device's zone: when the contents refresh for it. */
    public static long deviceTime(long time, TimeZone zone) {
        return time + zone.getOffset(time) - TimeZone.getDefault().getOffset(time);
    }

    private static UpcomingEventInfo statusOnly(UpcomingEventInfo.EventStatus status) {
        UpcomingEventInfo info = new UpcomingEventInfo();
        info.setStatus(status);
        return info;
    }

    private static UpcomingEventInfo toEvent(Cursor cursor, boolean is24) {
        UpcomingEventInfo info = new UpcomingEventInfo();
        info.setStatus(UpcomingEventInfo.EventStatus.NORMAL);
        info.setEventId(cursor.getLong(0));
        String title = cursor.getString(1);
        info.setSummary(title == null ? "" : title);
        long begin = cursor.getLong(2);
        long end = cursor.getLong(3);
        boolean allDay = cursor.getInt(4) != 0;
        // All-day events are stored at UTC midnights; other times are instants, shown in the
        // device's zone.
        TimeZone zone = allDay ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault();
        info.setNextEventTime(begin);
        info.setTimestamp(end);
        info.setAllDay(allDay);
        info.setTimeZone(zone);
        Date start = new Date(begin);
        TimeFormats.ZonedDateFormat time = is24 ? TimeFormats.time24.currentFormatter()
                : TimeFormats.time12AmPm.currentFormatter();
        String timeText = time.format(start, zone) + " - " + time.format(new Date(end), zone);
        // Shown around the big day number: weekday to its left, month to its right, times below.
        info.setDayOfMonth(TimeFormats.dayOfMonth.currentFormatter().format(start, zone));
        info.setWeekdayText(TimeFormats.weekdayAbbrev.currentFormatter().format(start, zone).toUpperCase());
        info.setMonthName(TimeFormats.monthName.currentFormatter().format(start, zone).toUpperCase());
        info.setTimeRangeText(timeText);
        info.setTimeText(timeText);
        info.setDateText(TimeFormats.fullDate.currentFormatter().format(start, zone));
        return info;
    }
}
