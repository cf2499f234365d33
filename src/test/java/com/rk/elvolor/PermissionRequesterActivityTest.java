/*
 * Launches the calendar permission activity through its static launch method and checks both
 * outcomes of the request. The intent that launch starts is captured from the shadow application
 * and used to build the activity, so the test runs the intent exactly as the code builds it.
 * Results are fed in by calling onRequestPermissionsResult with request code 1001.
 */
package com.rk.elvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.rk.elvolor.util.CalendarUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The calendar permission request the calendar contents and actions start. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The flag is passed straight to launch; both tests pass true.
     */
    private PermissionRequesterActivity launch(boolean allowSettings) {
        PermissionRequesterActivity.launch(app, allowSettings);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(PermissionRequesterActivity.class, intent).setup().get();
    }

    @Test
    public void grantNotifiesTheCalendarUriAndFinishes() {
        PermissionRequesterActivity activity = launch(true);
        String[] requested = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_CALENDAR, requested[0]);

        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        activity.onRequestPermissionsResult(1001, requested, new int[]{PackageManager.PERMISSION_GRANTED});

        // The first URI notified on the resolver must be CALENDAR_PERMISSION_URI, which is how the
        // grant reaches listeners; the activity then closes itself.
        assertTrue(shadowOf(activity.getContentResolver()).getNotifiedUris().get(0).uri
                .equals(CalendarUtils.CALENDAR_PERMISSION_URI));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterAFinalDenialTheNextTapOpensAppSettings() {
        PermissionRequesterActivity first = launch(true);
        // Only a denied result is delivered, and nothing is granted in the shadow application.
        first.onRequestPermissionsResult(1001, new String[]{Manifest.permission.READ_CALENDAR},
                new int[]{PackageManager.PERMISSION_DENIED});

        // The next launch must open the app details settings screen instead of asking again, then
        // finish at once.
        PermissionRequesterActivity second = launch(true);

        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertTrue(second.isFinishing());
    }
}
