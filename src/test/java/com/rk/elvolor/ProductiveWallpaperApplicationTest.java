/*
 * Checks work done by the application object: loading fonts at start, rebuilding cached time
 * formats when the time zone changes, and turning a calendar permission notification into a Bus
 * event. Tests that change process-wide state, meaning the default time zone or the Bus, restore
 * it in finally blocks so later tests are not affected.
 */
package com.rk.elvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.rk.elvolor.bus.Bus;
import com.rk.elvolor.bus.Subscriber;
import com.rk.elvolor.bus.event.CalendarPermissionEvent;
import com.rk.elvolor.util.CalendarUtils;
import com.rk.elvolor.util.Fonts;
import com.rk.elvolor.util.time.TimeFormats;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ProductiveWallpaperApplicationTest {

    /**
     * Counts each CalendarPermissionEvent the Bus delivers while it is registered.
     */
    public static class PermissionEventCounter implements Subscriber {
        int events;

        @Subscribe
        public void onEvent(CalendarPermissionEvent event) {
            events++;
        }
    }

    @Test
    public void applicationStartsWithEveryFont() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ProductiveWallpaperApplication);
        // Each public field of Fonts is read as a static field and must be non-null once the
        // application has started.
        for (Field font : Fonts.class.getFields()) {
            assertNotNull(font.getName(), font.get(null));
        }
    }

    @Test
    public void timeZoneChangeRenewsTheDateFormats() {
        TimeZone original = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            // Resets the cached formatters so they pick up UTC; the epoch then formats as 0:00.
            TimeFormats.FormatResetter.resetAll();
            assertEquals("0:00", TimeFormats.time24.currentFormatter().format(new Date(0)));

            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
            // Tokyo is nine hours ahead of UTC, so once the broadcast is handled the epoch must
            // read 9:00, which shows the formatters were rebuilt.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("9:00", TimeFormats.time24.currentFormatter().format(new Date(0)));
        } finally {
            TimeZone.setDefault(original);
            // Resetting again after restoring the zone keeps later tests from using Tokyo
            // formatters.
            TimeFormats.FormatResetter.resetAll();
        }
    }

    @Test
    public void calendarGrantAsksTheWallpaperToRedraw() {
        PermissionEventCounter counter = new PermissionEventCounter();
        Bus.instance.register(counter);
        try {
            RuntimeEnvironment.getApplication().getContentResolver()
                    .notifyChange(CalendarUtils.CALENDAR_PERMISSION_URI, null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, counter.events);
            // The one-argument callback ends in the same event.
            new ProductiveWallpaperApplication.CalendarPermissionObserver(null).onChange(false);
            assertEquals(2, counter.events);
        } finally {
            Bus.instance.unregister(counter);
        }
    }
}
