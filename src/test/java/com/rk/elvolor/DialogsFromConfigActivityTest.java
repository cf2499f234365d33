/*
 * Opens dialogs from the settings activity and checks what their controls store or start. Each
 * test builds a fresh ConfigActivity and drains the main looper after clicks. Rows of a
 * RecyclerView are reached by forcing a measure and layout, since only bound rows have view
 * holders to click. Dialog fragments are found by tag in the support fragment manager, and content
 * types are matched to list positions through ContentConfig.TYPES.
 */
package com.rk.elvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.providers.calendar.CalendarProvider2;
import com.elvolor.model.ContentConfig;
import com.rk.elvolor.model.action.LaunchAppAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** The dialogs the settings screen opens from its panels and its About button. */
@RunWith(RobolectricTestRunner.class)
public class DialogsFromConfigActivityTest {

    /**
     * Kept so tearDown can destroy this test's activity.
     */
    private ActivityController<ConfigActivity> controller;
    private ConfigActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(ConfigActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** Detaches the screen, so its panels leave the app-wide Bus before the next test's screen starts. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Runs everything already queued on the paused main looper, but not messages delayed into the
     * future.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * A fixed 1080 by 4000 pixel layout makes a RecyclerView bind enough rows for the positions
     * the tests use, whatever size the activity gave it.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    private void clickRow(int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        layout(list);
        // Throws a NullPointerException if the position is still not bound after this layout.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private DialogFragment openContentDetails(int type) {
        // Linear search of TYPES; a type missing from the array runs past its end and throws
        // ArrayIndexOutOfBoundsException. The index found is the content list row that opens the
        // details dialog.
        int position = 0;
        while (ContentConfig.TYPES[position] != type) position++;
        clickRow(R.id.content_recycler_view, position);
        return dialog("tag-content-description");
    }

    @Test
    public void contentDetailsOpenAppRadioSavesTheCategory() {
        DialogFragment details = openContentDetails(3);

        // The radio button saves the category at once, before the positive button is pressed, as
        // the check between the two clicks shows.
        details.getView().findViewById(R.id.open_app_radio).performClick();

        assertEquals("open_app", activity.configManager.getContentConfig(3).getActionCategory());
        details.getView().findViewById(R.id.dialogPositiveButton).performClick();
        idle();
        assertEquals(null, dialog("tag-content-description"));
    }

    @Test
    public void appPickerStoresTheTappedApp() throws Exception {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "org.example.notes";
        app.activityInfo.name = "org.example.notes.Main";
        app.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = "org.example.notes";
        app.nonLocalizedLabel = "Notes";
        // Registers one launcher activity with the shadow package manager so the app picker has
        // exactly this app to list.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), app);
        DialogFragment details = openContentDetails(3);

        details.getView().findViewById(R.id.select_app_button).performClick();
        // Shown without running the main looper, so the labels have not loaded yet.
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment picker = dialog("select-app");
        View progress = picker.getView().findViewById(R.id.apps_recycler_progress);
        RecyclerView apps = (RecyclerView) picker.getView().findViewById(R.id.apps_recycler_view);
        layout(apps);
        // A tap on a placeholder does nothing.
        apps.getChildAt(0).performClick();
        // The progress view stays visible while the labels load, and the placeholder tap above
        // must not have closed anything.
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Polls for up to 250 rounds of 20 ms, about five seconds of real time. Each round sleeps
        // so background loading can finish, then idles so its posted results reach the list. The
        // loop stops once the progress view is hidden.
        for (int i = 0; i < 250 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            idle();
        }
        // A second layout rebinds the rows with the loaded apps, so the first child is now the
        // registered app.
        layout(apps);
        apps.getChildAt(0).performClick();
        idle();

        ContentConfig config = activity.configManager.getContentConfig(3);
        assertEquals("open_app", config.getActionCategory());
        // The stored action keeps the activity's class name, not only its package.
        assertEquals("org.example.notes.Main", ((LaunchAppAction) config.getActionFor("open_app")).getClassName());
    }

    @Test
    public void calendarPermissionButtonRequestsAndGrantLeavesOnlyOk() {
        DialogFragment details = openContentDetails(2);
        // In the details dialog for type 2, the negative button serves as the permission button.
        View permissionButton = details.getView().findViewById(R.id.dialogNegativeButton);

        permissionButton.performClick();

        String[] requested = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_CALENDAR, requested[0]);
        // Granting in the shadow application only changes what permission checks return; the
        // result callback is called by hand below.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        // The device's calendar, which the refreshed calendar contents read.
        Robolectric.buildContentProvider(CalendarProvider2.class).create(CalendarContract.AUTHORITY);
        // Request code 1 is passed directly, and after the grant the permission button must be
        // gone.
        details.onRequestPermissionsResult(1, requested, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, permissionButton.getVisibility());
    }

    @Test
    public void aboutIconsOpenTheirPages() {
        activity.findViewById(R.id.btn_about).performClick();
        idle();
        View about = dialog("about").getView();
        ArrayList<View> version = new ArrayList<>();
        // Exactly one view must carry the version text.
        about.findViewsWithText(version, "Version 1.0", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, version.size());
        View facebook = null;
        // The first ImageView among the dialog's touchable views is taken as the icon to click.
        for (View v : about.getTouchables()) {
            if (facebook == null && v instanceof ImageView) facebook = v;
        }

        facebook.performClick(); // the facebook app is absent, so the web page opens
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://social.example/page", started.getDataString());
        // Besides the view action and page address, the started intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
