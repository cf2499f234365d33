package com.rk.elvolor.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.rk.elvolor.DialogViewerActivity;
import com.rk.elvolor.dialog.GestureConfigDialog;
import com.rk.elvolor.settings.SettingsHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreGestureChoiceTest {

    @Test
    public void gestureChoiceLandsOnItsOwnSlot() {
        DialogViewerActivity host = Robolectric.setupActivity(DialogViewerActivity.class);
        AppConfig settings = new AppConfig(host, new SettingsHolder(host));
        GestureConfigDialog dialog = GestureConfigDialog.newInstance(settings.getGestureConfig(2));
        dialog.show(host.getSupportFragmentManager(), "gesture");
        shadowOf(Looper.getMainLooper()).idle();

        // Slot 2 offers all four actions in order: none, next, previous, trigger.
        ListView options = ((AlertDialog) dialog.getDialog()).getListView();
        options.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        AppConfig fresh = new AppConfig(RuntimeEnvironment.getApplication(),
                new SettingsHolder(RuntimeEnvironment.getApplication()));
        assertEquals(3, fresh.getGestureConfig(2).action);
        assertEquals(3, fresh.getGestureConfig(3).action);
    }
}
