// Stand-in for the device's calendar provider (authority com.android.calendar), for Robolectric as
// host, which has none. Not in the manifest: a test registers it with
// Robolectric.buildContentProvider(CalendarProvider2.class).create(CalendarContract.AUTHORITY).
// Events are inserted into CalendarContract.Events (DTSTART, DTEND, TITLE, ALL_DAY) and read back
// through CalendarContract.Instances.CONTENT_URI/<begin>/<end>, one instance per event (no
// recurrence). Kept in memory (no SQLite, which Robolectric can't run on every host); it answers
// only the query CalendarUtils sends.
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarProvider2 extends ContentProvider {
    private final List<Map<String, Object>> instances = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = instances.size() + 1;
        Map<String, Object> row = new HashMap<>();
        row.put(CalendarContract.Instances.EVENT_ID, id);
        row.put(CalendarContract.Instances.TITLE, values.getAsString(CalendarContract.Events.TITLE));
        row.put(CalendarContract.Instances.BEGIN, values.getAsLong(CalendarContract.Events.DTSTART));
        row.put(CalendarContract.Instances.END, values.getAsLong(CalendarContract.Events.DTEND));
        Integer allDay = values.getAsInteger(CalendarContract.Events.ALL_DAY);
        row.put(CalendarContract.Instances.ALL_DAY, allDay == null ? 0L : (long) allDay);
        instances.add(row);
        getContext().getContentResolver().notifyChange(CalendarContract.Events.CONTENT_URI, null);
        return ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
    }

    /**
     * Answers CalendarUtils' query of instances/when/&lt;begin&gt;/&lt;end&gt;, selection "end &gt; ?" or
     * "end &gt; ? AND allDay = ?", sort order "begin ASC": the events overlapping that range that end after
     * the first argument and, given a second, whose ALL_DAY equals it, earliest BEGIN first.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args,
                                     String sortOrder) {
        List<String> segments = uri.getPathSegments();
        long after = Math.max(Long.parseLong(segments.get(2)), Long.parseLong(args[0]));
        long before = Long.parseLong(segments.get(3));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : instances) {
            if ((Long) row.get(CalendarContract.Instances.BEGIN) < before
                    && (Long) row.get(CalendarContract.Instances.END) > after
                    && (args.length < 2 || row.get(CalendarContract.Instances.ALL_DAY).equals(Long.parseLong(args[1])))) {
                rows.add(row);
            }
        }
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare((Long) a.get(CalendarContract.Instances.BEGIN), (Long) b.get(CalendarContract.Instances.BEGIN));
            }
        });
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
