// Stand-in for the device's calendar provider (authority com.android.calendar), for Robolectric as
// host, which has none. Not in the manifest: a test registers it with
// Robolectric.buildContentProvider(CalendarProvider2.class).create(CalendarContract.AUTHORITY).
// Events are inserted into CalendarContract.Events (DTSTART, DTEND, TITLE, ALL_DAY,
// EVENT_TIMEZONE) and read back through CalendarContract.Instances.CONTENT_URI/<begin>/<end>,
// one instance per event (no recurrence). Kept in memory (no SQLite, which Robolectric can't run
// on every host); a selection may join "column op ?" terms with AND, and the sort order names
// one column, optionally with ASC or DESC.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalendarProvider2 extends ContentProvider {
    private static final Pattern TERM = Pattern.compile("\\s*(\\w+)\\s*(>=|<=|=|>|<)\\s*\\?\\s*");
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
        row.put(CalendarContract.Instances.EVENT_TIMEZONE, values.getAsString(CalendarContract.Events.EVENT_TIMEZONE));
        instances.add(row);
        getContext().getContentResolver().notifyChange(CalendarContract.Events.CONTENT_URI, null);
        return ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id);
    }

    /**
     * Answers instances/when/&lt;begin&gt;/&lt;end&gt;: the events overlapping that range, with the
     * Instances column names, filtered and sorted as asked.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 4 || !"instances".equals(segments.get(0))) {
            return null;
        }
        long begin = Long.parseLong(segments.get(2));
        long end = Long.parseLong(segments.get(3));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : instances) {
            if ((Long) row.get(CalendarContract.Instances.BEGIN) < end
                    && (Long) row.get(CalendarContract.Instances.END) > begin
                    && matches(row, selection, selectionArgs)) {
                rows.add(row);
            }
        }
        if (sortOrder != null) {
            String[] parts = sortOrder.trim().split("\\s+");
            final String column = parts[0];
            final int sign = parts.length > 1 && "DESC".equalsIgnoreCase(parts[1]) ? -1 : 1;
            Collections.sort(rows, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    return sign * compareValues(a.get(column), b.get(column));
                }
            });
        }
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

    private static boolean matches(Map<String, Object> row, String selection, String[] args) {
        if (selection == null) {
            return true;
        }
        String[] terms = selection.split("(?i)\\s+AND\\s+");
        for (int i = 0; i < terms.length; i++) {
            Matcher m = TERM.matcher(terms[i]);
            if (!m.matches()) {
                throw new IllegalArgumentException("Unsupported selection: " + selection);
            }
            int c = compareValues(row.get(m.group(1)), Long.parseLong(args[i]));
            String op = m.group(2);
            boolean ok = op.equals("=") ? c == 0 : op.equals(">") ? c > 0 : op.equals("<") ? c < 0
                    : op.equals(">=") ? c >= 0 : c <= 0;
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private static int compareValues(Object a, Object b) {
        return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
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
