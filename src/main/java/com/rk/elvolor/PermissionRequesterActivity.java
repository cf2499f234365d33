/*
 * Activity that requests READ_CALENDAR and then finishes. onCreate finishes at once when the
 * permission is already granted or is recorded as permanently denied, in that case optionally
 * opening the app settings first; otherwise it shows the system request.
 * onRequestPermissionsResult notifies the calendar permission URI on a grant, records a denial as
 * permanent or not in PermissionPrefs, and finishes.
 */
package com.rk.elvolor;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.rk.elvolor.di.AppComponents;
import com.rk.elvolor.util.AppUtils;
import com.rk.elvolor.util.CalendarUtils;
import com.rk.elvolor.util.PermissionPrefs;

public class PermissionRequesterActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Package-private so the generated injector can assign it; it is filled in onCreate before
     * super.onCreate.
     */
    PermissionPrefs permissionStore;

    /**
     * NEW_TASK lets a context that is not an activity start it. The boolean decides whether a
     * permanently denied permission sends the user to the app settings.
     */
    public static void launch(final Context context, final boolean launchPermissionSettings) {
        final Intent intent = new Intent(context, PermissionRequesterActivity.class);
        intent.putExtra("extra-allow-permission-settings", launchPermissionSettings);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Injection comes first so permissionStore is set before any code below reads it.
        AppComponents.getPermissionRequesterComponent().inject(this);

        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // Runs only on first creation, so a recreation while the system dialog is up does not
        // issue a second request.
        if (savedInstanceState == null) {
            final int checkReadCalPermission = AppUtils.checkPermission(this, Manifest.permission.READ_CALENDAR);

            if (checkReadCalPermission != PackageManager.PERMISSION_GRANTED) {
                // The system no longer shows the dialog once the user has asked not to be asked
                // again, so the activity opens settings only when the launch flag allows it, and
                // finishes either way.
                if (permissionStore.isPermanentlyDenied(Manifest.permission.READ_CALENDAR)) {
                    if (getIntent().getBooleanExtra("extra-allow-permission-settings", false)) {
                        startActivity(AppUtils.createAppSettingsIntent(this));
                    }

                    finish();
                } else {
                    // Request code 1001 is the value that onRequestPermissionsResult matches.
                    android.support.v4.app.ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_CALENDAR},
                            1001
                    );
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        switch (requestCode) {
            case 1001: {
                // An empty result array means the request was cancelled; nothing is recorded and
                // the activity just finishes.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Observers of this URI, including the application's CalendarPermissionObserver,
                        // turn this into a CalendarPermissionEvent so the wallpaper redraws.
                        getContentResolver().notifyChange(CalendarUtils.CALENDAR_PERMISSION_URI, null);
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        // After a denial, the rationale check returns false when the user chose
                        // not to be asked again. So false is stored as a permanent denial, and
                        // true clears the permanent flag.
                        final boolean showRationale = android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);

                        if (!showRationale) {
                            permissionStore.setPermission(permissions[0], true);
                        } else {
                            permissionStore.setPermission(permissions[0], false);
                        }
                    }
                }
            }
            break;
        }

        // Reached for every request code, so the activity always ends after one result.
        finish();
    }
}
