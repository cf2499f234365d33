/*
 * Host activity that shows one configuration dialog chosen by the int extra
 * "arg-content-config-type". Each of the four recognized types maps to its own dialog fragment and
 * tag, and the type value is passed on into that fragment.
 */
package com.rk.elvolor;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.elvolor.model.ContentConfig;

import com.rk.elvolor.dialog.ChangeMottoDialogFragment;
import com.rk.elvolor.dialog.ChangeSymbolDialogFragment;
import com.rk.elvolor.dialog.CountdownDialog;
import com.rk.elvolor.dialog.TimeZoneDialog;

public class DialogViewerActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From KitKat on, FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen
        // decorations such as the status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // Only on first creation: after a recreation the fragment manager restores the dialog that
        // was showing, so creating it again would stack a second copy.
        if (savedInstanceState == null) {
            // A missing extra yields -1. A value matching none of the four types shows no dialog
            // at all.
            final int contentTypeConfig = this.getIntent().getIntExtra("arg-content-config-type", -1);

            if (ContentConfig.TYPE_FREE_TEXT == contentTypeConfig) {
                final ChangeMottoDialogFragment changeMottoDialogFragment = ChangeMottoDialogFragment.newInstance(contentTypeConfig);
                changeMottoDialogFragment.show(getSupportFragmentManager(), "dlg-change-motto");
            } else if (ContentConfig.TYPE_SYMBOL == contentTypeConfig) {
                final ChangeSymbolDialogFragment changeSymbolDialogFragment = ChangeSymbolDialogFragment.newInstance(contentTypeConfig);
                changeSymbolDialogFragment.show(getSupportFragmentManager(), "dlg-change-symbol");
            } else if (ContentConfig.TYPE_TIME_ZONES == contentTypeConfig) {
                final TimeZoneDialog zoneIdsDialogFragment = TimeZoneDialog.newInstance(contentTypeConfig);
                zoneIdsDialogFragment.show(getSupportFragmentManager(), "dlg-select-time-zones");
            } else if (ContentConfig.TYPE_COUNTDOWN == contentTypeConfig) {
                final CountdownDialog countdownDialog = CountdownDialog.newInstance(contentTypeConfig);
                countdownDialog.show(getSupportFragmentManager(), "dlg-configure-countdown");
            }
        }
    }
}
