/*
 * Opens the settings screen with no purchase and then with one injected through
 * InAppBillingHelper.setPurchaseForTest. The tests check the lock state of the content rows and
 * background badges. Clicking the gradient background opens the product dialog tagged
 * InAppProductInfoDialog. Its buttons show the state: Buy plus a negative button while locked, and
 * only Cancel once the product is owned. The injected purchase is static, so tearDown clears it
 * before the next test.
 */
package com.rk.elvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elvolor.model.ContentConfig;
import com.rk.billing.iab.InAppBillingHelper;
import com.rk.billing2.PurchaseRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The pro upgrade through the settings screen as the launcher starts it, with the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingProUpgradeTest {

    /**
     * Kept so tearDown can pause, stop and destroy whatever activity the test started.
     */
    private ActivityController<ConfigActivity> controller;

    @After
    public void tearDown() {
        // The injected purchase is static and would carry into later tests, so it is cleared
        // first.
        InAppBillingHelper.setPurchaseForTest(null);
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void freshInstallIsLockedAndARefusedBuyUnlocksNothing() {
        ConfigActivity activity = start();
        assertLocked(activity, true);

        View dialog = openProductDialog(activity);
        assertEquals("Buy", button(dialog, R.id.dialogPositiveButton).getText().toString());
        assertEquals(View.VISIBLE, button(dialog, R.id.dialogNegativeButton).getVisibility());

        button(dialog, R.id.dialogPositiveButton).performClick();
        // Idling lets the billing answer come back to the activity before the checks below.
        idle();

        // The refusal reached ConfigActivity.onError, which logs it as a failed purchase.
        assertTrue(answersLogged("purchase negative {event=purchase "));
        // The user is told that the purchase failed.
        DialogFragment problem = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("billing");
        assertEquals(activity.getString(R.string.msg_purchase_or_consumption_failed),
                ((TextView) problem.getView().findViewById(R.id.dlg_txt_info)).getText().toString());
        // The refused purchase leaves the background at its default; the gradient was not applied.
        assertEquals("MOUNTAINS", activity.configManager.getAppearance().backgroundType);
        assertLocked(activity, true);
    }

    @Test
    public void ownedProductFoundByTheInventoryQueryUnlocksAndLeavesOnlyCancel() {
        ConfigActivity activity = start();
        View dialog = openProductDialog(activity);

        // An owned wallpaper_pro purchase is injected after the screen opened locked.
        InAppBillingHelper.setPurchaseForTest(new PurchaseRecord("wallpaper_pro", "", "token", 1L, true, true));
        // The broadcast prompts the inventory to be queried again, and that query now finds the
        // injected purchase.
        activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        idle();

        assertLocked(activity, false);
        assertEquals("Cancel", button(dialog, R.id.dialogPositiveButton).getText().toString());
        // GONE rather than INVISIBLE: once the product is owned, the dialog keeps one button.
        assertEquals(View.GONE, button(dialog, R.id.dialogNegativeButton).getVisibility());
    }

    private ConfigActivity start() {
        controller = Robolectric.buildActivity(ConfigActivity.class).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 100 ms, which is enough for posted UI work
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Pro contents (types 5 to 7) show the purchase cover instead of a switch, and the gradient and
     * image backgrounds carry the pro badge.
     */
    private static void assertLocked(ConfigActivity activity, boolean locked) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.content_recycler_view);
        // One row per type in ContentConfig.TYPES, which maps each position to its type.
        assertEquals(7, list.getAdapter().getItemCount());
        for (int i = 0; i < 7; i++) {
            list.scrollToPosition(i); // the panel is capped at 300dp, so not every row is laid out at once
            idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            int type = ContentConfig.TYPES[i];
            // The cover is read as the row's fourth child, index 3.
            View cover = ((ViewGroup) row).getChildAt(3);
            // Locked rows of type 5 or higher must show the cover; unlocked rows and lower types
            // must have it GONE.
            assertEquals("type " + type, locked && type >= 5 ? View.VISIBLE : View.GONE, cover.getVisibility());
        }
        // Unlocked badges are INVISIBLE, not GONE, so the radio layout keeps its space.
        int badge = locked ? View.VISIBLE : View.INVISIBLE;
        assertEquals(badge, activity.findViewById(R.id.rb_gradient_pro).getVisibility());
        assertEquals(badge, activity.findViewById(R.id.rb_image_pro).getVisibility());
    }

    private static View openProductDialog(ConfigActivity activity) {
        activity.findViewById(R.id.rb_gradient).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("InAppProductInfoDialog");
        return dialog.getView();
    }

    private static Button button(View dialog, int id) {
        return (Button) dialog.findViewById(id);
    }

    private static boolean answersLogged(String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Answers")) {
            // Matches only the start of a message logged under the "Answers" tag, so extra detail
            // after the prefix does not matter.
            if (item.msg.startsWith(prefix)) return true;
        }
        return false;
    }
}
