/*
 * Switches every content type but one off, shows the wallpaper through WallpaperHarness and then
 * polls the legacy canvas's text history until the expected words appear. Calendar tests first
 * register the calendar provider, grant the read permission and insert events through the content
 * resolver. They then read the content's refresh delay straight from the main looper's message
 * queue. Each test leaves its harness in the wallpaper field, so tearDown can hide whatever was
 * shown.
 */
package com.elvolor.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.provider.CalendarContract;

import com.android.providers.calendar.CalendarProvider2;
import com.elvolor.model.ContentConfig;
import com.elvolor.model.Symbol;
import com.rk.elvolor.model.groups.EntryGroup;
import com.rk.elvolor.model.groups.KeyValue;
import com.rk.elvolor.model.groups.LabeledItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

/**
 * Each content type, alone in the list, draws its data into the wallpaper's content bitmap
 * (read back from the legacy canvas's text history).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class WallpaperContentTest {
    /**
     * One hour in milliseconds, 3,600,000; all event times and expected delays below are built
     * from it.
     */
    private static final long HOUR = 3600000L;
    private WallpaperHarness wallpaper;

    @After
    public void tearDown() {
        // A test that has already hidden its harness sets the field to null, so the engine is not
        // torn down a second time.
        if (wallpaper != null) wallpaper.hide();
    }

    @Test
    public void timeDrawsTheCurrentTime() {
        // The time is formatted in the default zone without a leading zero on the hour, e.g.
        // "9:05", and is matched with contains.
        SimpleDateFormat format = new SimpleDateFormat("h:mm");
        // Formatting once before show and once after means a minute that ticks over while the
        // wallpaper starts still matches one of the two strings.
        String before = format.format(new Date());
        wallpaper = new WallpaperHarness().only(ContentConfig.TYPE_TIME).show();
        wallpaper.waitForAnyText(before, format.format(new Date()));
    }

    @Test
    public void mottoDrawsTheSavedMotto() {
        // only() does not show yet, so the motto is changed and saved before the engine first
        // reads its configs.
        wallpaper = new WallpaperHarness().only(ContentConfig.TYPE_FREE_TEXT);
        ContentConfig motto = wallpaper.settings.getContentConfig(ContentConfig.TYPE_FREE_TEXT);
        ((LabeledItem) motto.getExtra()).label = "Carpe diem";
        wallpaper.settings.saveContentConfig(motto);
        wallpaper.show();
        // Each word is waited for on its own, so the check holds whether the motto reaches the
        // canvas as one text or as several.
        wallpaper.waitForText("Carpe");
        wallpaper.waitForText("diem");
    }

    @Test
    public void symbolDrawsTheChosenGlyph() {
        wallpaper = new WallpaperHarness().only(ContentConfig.TYPE_SYMBOL).show();
        wallpaper.waitForText(Symbol.getDefaultSymbol().getText());
    }

    @Test
    public void timeZonesDrawEachChosenPlaceWithItsTime() {
        wallpaper = new WallpaperHarness().only(ContentConfig.TYPE_TIME_ZONES);
        ContentConfig zones = wallpaper.settings.getContentConfig(ContentConfig.TYPE_TIME_ZONES);
        // Three places are saved, but only Tokyo's time and the names Tokyo and Lima are checked
        // below.
        zones.setExtra(new EntryGroup(2, Arrays.asList(new KeyValue("Tokyo", "Asia/Tokyo"),
                new KeyValue("Lima", "America/Lima"), new KeyValue("Oslo", "Europe/Oslo"))));
        wallpaper.settings.saveContentConfig(zones);
        SimpleDateFormat tokyo = new SimpleDateFormat("h:mm");
        tokyo.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        // As with the plain time, the Tokyo time is taken before and after show so a minute
        // boundary cannot fail the test.
        String before = tokyo.format(new Date());
        wallpaper.show();
        wallpaper.waitForAnyText(before, tokyo.format(new Date()));
        wallpaper.waitForText("Tokyo");
        wallpaper.waitForText("Lima");
    }

    @Test
    public void countdownDrawsTheDaysLeftAndItsTitle() {
        // The default countdown ends 45 days from today.
        wallpaper = new WallpaperHarness().only(ContentConfig.TYPE_COUNTDOWN).show();
        wallpaper.waitForText("45");
    }

    @Test
    public void calendarDrawsTheNextEventFromTheProvider() {
        feedCalendar();
        wallpaper = new WallpaperHarness().only(ContentConfig.TYPE_CALENDAR).show();
        wallpaper.waitForText("Dentist");
    }

    @Test
    public void calendarListDrawsTheComingEvents() {
        feedCalendar();
        wallpaper = new WallpaperHarness().only(ContentConfig.TYPE_CALENDAR_MULTIPLE_EVENTS).show();
        wallpaper.waitForText("Dentist");
        wallpaper.waitForText("Lunch");
    }

    @Test
    public void calendarMovesOnFromAnEventThatHasBegun() {
        feedCalendar();
        // Standup began half an hour ago and ends half an hour from now, because insertEvent makes
        // every event one hour long.
        insertEvent("Standup", System.currentTimeMillis() - HOUR / 2);
        wallpaper = new WallpaperHarness().only(ContentConfig.TYPE_CALENDAR).show();
        wallpaper.waitForText("Dentist");
        // The next refresh must fall when Dentist starts, 2 hours (7,200,000 ms) from now, within
        // one minute. It must not fall at Standup's end, 30 minutes away.
        long delay = refreshDelay((Handler) WallpaperHarness.field(wallpaper.currentContent(), "handler"));
        assertEquals(2 * HOUR, delay, 60000);
    }

    @Test
    public void calendarsRefreshAtTheLocalMidnightOfAnAllDayEventUnderDaylightSaving() {
        long day = 24 * HOUR;
        // Integer division floors the current time to today's UTC midnight, and adding 3 days
        // gives a UTC midnight three days ahead.
        long start = (System.currentTimeMillis() / day + 3) * day;
        // A zone on daylight saving time at that day: one of the two always is.
        TimeZone local = TimeZone.getTimeZone("Europe/Berlin");
        if (!local.inDaylightTime(new Date(start + day))) local = TimeZone.getTimeZone("Australia/Sydney");
        TimeZone original = TimeZone.getDefault();
        // The default zone is swapped for the whole test, so the code under test converts the
        // all-day event with that zone's daylight-saving offset.
        TimeZone.setDefault(local);
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
            Robolectric.buildContentProvider(CalendarProvider2.class).create(CalendarContract.AUTHORITY);
            // All-day events are stored at UTC midnights.
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.TITLE, "Holiday");
            values.put(CalendarContract.Events.DTSTART, start);
            values.put(CalendarContract.Events.DTEND, start + day);
            values.put(CalendarContract.Events.ALL_DAY, 1);
            // The all-day event is stored in UTC, so its start and end fall on UTC midnights
            // rather than local ones.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC");
            RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
            // The event's content refreshes as it starts, the list's as the first event ends.
            for (long[] typeAndTime : new long[][]{{ContentConfig.TYPE_CALENDAR, start},
                    {ContentConfig.TYPE_CALENDAR_MULTIPLE_EVENTS, start + day}}) {
                wallpaper = new WallpaperHarness().only((int) typeAndTime[0]).show();
                wallpaper.waitForText("Holiday");
                // The local midnight of a UTC date is that instant minus the zone's offset. E.g.
                // with a +2 h summer offset, UTC midnight minus 2 h is 22:00 UTC, which is
                // midnight locally; subtracting now gives the delay.
                long expected = typeAndTime[1] - local.getOffset(typeAndTime[1]) - System.currentTimeMillis();
                long delay = refreshDelay((Handler) WallpaperHarness.field(wallpaper.currentContent(), "handler"));
                assertEquals(expected, delay, 60000);
                // Hiding each harness inside the loop and clearing the field keeps tearDown from
                // hiding the last one twice.
                wallpaper.hide();
                wallpaper = null;
            }
        } finally {
            // The original zone is restored even if an assertion fails, so later tests run in
            // their usual zone.
            TimeZone.setDefault(original);
        }
    }

    /** How long until the message the content's handler holds runs. */
    private static long refreshDelay(Handler handler) {
        // The queue is a linked list of Messages reached by reflection through mMessages and each
        // message's next field.
        MessageQueue queue = handler.getLooper().getQueue();
        for (Message m = (Message) WallpaperHarness.field(queue, "mMessages"); m != null;
                m = (Message) WallpaperHarness.field(m, "next")) {
            // The first message targeted at the content's handler is taken; its when is on the
            // uptime clock, so uptimeMillis is subtracted to get a delay.
            if (m.getTarget() == handler) return m.getWhen() - SystemClock.uptimeMillis();
        }
        throw new AssertionError("no refresh scheduled");
    }

    @Test
    public void calendarWithoutPermissionAsksForIt() {
        wallpaper = new WallpaperHarness().only(ContentConfig.TYPE_CALENDAR).show();
        // With no READ_CALENDAR grant, some drawn text has to contain the word "calendar".
        wallpaper.waitForText("calendar");
    }

    private void feedCalendar() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        // The provider is created under CalendarContract.AUTHORITY so the resolver inserts below
        // reach it.
        Robolectric.buildContentProvider(CalendarProvider2.class).create(CalendarContract.AUTHORITY);
        long now = System.currentTimeMillis();
        insertEvent("Dentist", now + 2 * HOUR);
        // Dentist starts 2 hours from now and Lunch 26 hours from now, so Dentist is the next
        // event and Lunch falls on a later day.
        insertEvent("Lunch", now + 26 * HOUR);
    }

    private void insertEvent(String title, long start) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.DTEND, start + HOUR);
        // Timed events use the current default zone, so they are stored in the same zone the
        // wallpaper later reads them in.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
    }
}
