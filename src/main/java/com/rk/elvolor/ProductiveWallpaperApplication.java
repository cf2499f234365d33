/*
 * Application entry point that sets up process-wide services once per process. It starts crash
 * reporting, loads the typefaces into the static Fonts fields and then calls Fonts.assignRoles,
 * and initializes the dependency components. It also registers two listeners for the life of the
 * process: a receiver that resets cached time formats when the locale or time zone changes, and an
 * observer that turns notifications on the calendar permission URI into bus events.
 */
package com.rk.elvolor;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;

import com.rk.elvolor.bus.Bus;
import com.rk.elvolor.bus.event.CalendarPermissionEvent;
import com.rk.elvolor.di.AppComponents;
import com.rk.elvolor.util.CalendarUtils;
import com.rk.elvolor.util.Fonts;
import com.rk.elvolor.util.time.TimeFormats.FormatResetter;

public class ProductiveWallpaperApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Crash reporting starts before the rest of the setup, so exceptions thrown by the font
        // loading and initialization below can be reported.
        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());

        Context context = getApplicationContext();

        // createFromAsset throws if its asset file is missing, which aborts application start-up.
        Fonts.robotoThin = Typeface.createFromAsset(context.getAssets(), "Roboto-Thin.ttf");
        Fonts.robotoThinItalic = Typeface.createFromAsset(context.getAssets(), "Roboto-ThinItalic.ttf");
        Fonts.robotoCondensedBold = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Bold.ttf");
        Fonts.robotoCondensedLight = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Light.ttf");
        Fonts.robotoCondensedLightItalic = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-LightItalic.ttf");
        Fonts.robotoCondensedBoldItalic = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-BoldItalic.ttf");
        Fonts.robotoCondensedItalic = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Italic.ttf");
        Fonts.robotoCondensedRegular = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Regular.ttf");
        Fonts.littleDays = Typeface.createFromAsset(context.getAssets(), "Little days.ttf");
        Fonts.iconFont = Typeface.createFromAsset(context.getAssets(), "iconsfont.ttf");
        Fonts.symbolFont = Typeface.createFromAsset(context.getAssets(), "symbols-flaticon.ttf");
        // Called only after all eleven typeface fields above are assigned.
        Fonts.assignRoles();

        AppComponents.init(getApplicationContext());

        // A single receiver instance serves both broadcasts, and either one clears every cached
        // format through FormatResetter.resetAll.
        final BroadcastReceiver formatCacheResetter = new BroadcastReceiver() {

            @Override
            public void onReceive(final Context context, final android.content.Intent intent) {
                FormatResetter.resetAll();
            }
        };

        // Registered on the application context and never unregistered, so it stays active for as
        // long as the process runs. The two calls with separate filters add both actions to the
        // same receiver.
        context.registerReceiver(formatCacheResetter, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
        context.registerReceiver(formatCacheResetter, new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));

        // Application.onCreate runs on the main thread, so this handler, and with it the
        // observer's onChange, uses the main looper.
        final Handler handler = new Handler();
        final CalendarPermissionObserver calendarPermissionObserver = new CalendarPermissionObserver(handler);

        // Passing true also matches URIs below CALENDAR_PERMISSION_URI, so a notification on any
        // descendant reaches the observer.
        getContentResolver().registerContentObserver(
                CalendarUtils.CALENDAR_PERMISSION_URI,
                true,
                calendarPermissionObserver
        );
    }

    /**
     * Turns any change under the calendar permission URI into a CalendarPermissionEvent on the bus.
     */
    public static class CalendarPermissionObserver extends ContentObserver {

        /**
         * Change callbacks are dispatched on the given handler's thread.
         */
        public CalendarPermissionObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Routes the one-argument callback into the two-argument one, so both callback forms
            // post the same event.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // CalendarPermissionEvent is not sticky: engines receive it only while registered, that is, while
            // visible.
            Bus.instance.post(new CalendarPermissionEvent());
        }
    }
}
