/*
 * Drives ConfigActivity through Robolectric's ActivityController and advances the main looper with
 * idleFor so posted work and animations run. Ownership of the pro product is injected through
 * InAppBillingHelper before start, which unlocks the gradient and image backgrounds. Image
 * handling is checked through the started service, the image preview progress view, the last toast
 * and a permission request that is answered by hand. tearDown clears the injected purchase and
 * destroys whichever controller the test left.
 */
package com.rk.elvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.rk.billing.iab.InAppBillingHelper;
import com.rk.billing2.PurchaseRecord;
import com.rk.elvolor.bus.Bus;
import com.rk.elvolor.bus.event.ImageEvent;
import com.rk.elvolor.service.ImageBackgroundService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The settings screen as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

    private ActivityController<ConfigActivity> controller;

    private ConfigActivity start() {
        controller = Robolectric.buildActivity(ConfigActivity.class).setup();
        // A short idle after setup lets work posted during startup run before the test looks at
        // views.
        idle(Duration.ofMillis(100));
        return controller.get();
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @After
    public void tearDown() {
        InAppBillingHelper.setPurchaseForTest(null);
        // The static purchase is cleared first so the next test starts unowned.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void screenOpensWithPreviewPanelsAndIntroCard() {
        ConfigActivity activity = start();
        View panel = activity.findViewById(R.id.panel_appearance);
        View parent = (View) panel.getParent();
        assertNotNull(activity.findViewById(R.id.wallpaper_preview));
        assertEquals("Appearance", ((TextView) activity.findViewById(R.id.btn_panel_appearance)).getText().toString());
        // Before any click, the panel's top is at or beyond the bottom of its parent, so it is off
        // screen.
        assertTrue("panel hidden below the screen", panel.getTop() >= parent.getHeight());

        activity.findViewById(R.id.btn_panel_appearance).performClick();
        // Two seconds covers the panel's slide-in and the intro card's one-second delay.
        idle(Duration.ofSeconds(2));

        // The opened panel sits flush with the bottom of its parent, while the content panel stays
        // below it.
        assertEquals(parent.getHeight(), panel.getBottom());
        assertTrue(activity.findViewById(R.id.panel_content).getTop() >= parent.getHeight());
        // First launch: the intro card comes down after a second.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inline_notification).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.inline_notification_text)).getText().toString().startsWith("Welcome!"));
    }

    @Test
    public void ownedProductFromInventoryHidesProBadges() {
        // The purchase is injected before start so the inventory check at startup already finds
        // it.
        ConfigActivity activity = startOwningPro();

        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rb_gradient_pro).getVisibility());
        activity.findViewById(R.id.rb_gradient).performClick();
        // Owning pro, the gradient click applies the background straight away, with no product
        // dialog.
        assertEquals("GRADIENT", activity.configManager.getAppearance().backgroundType);
    }

    @Test
    public void pickedImageGoesToTheImageService() {
        ConfigActivity activity = startOwningPro();

        pickImage(activity);

        Intent service = shadowOf(activity.getApplication()).getNextStartedService();
        // The picked image is handed to ImageBackgroundService, and the progress indicator shows
        // while it works.
        assertEquals(ImageBackgroundService.class.getName(), service.getComponent().getClassName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_preview_progress).getVisibility());
    }

    @Test
    public void deniedStoragePermissionEndsImageProgressWithMessage() {
        ConfigActivity activity = startOwningPro();
        Uri image = pickImage(activity);

        // What the image service posts when it may not read the file.
        Bus.instance.post(new ImageEvent(image, Manifest.permission.READ_EXTERNAL_STORAGE));
        idle(Duration.ofMillis(100));
        // The request code is whatever the activity used, taken from its last permission request,
        // so the result reaches the same handler.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // Two seconds lets the failure message and the progress change run through.
        idle(Duration.ofSeconds(2));

        assertEquals("Could not use the image", ShadowToast.getTextOfLatestToast());
        // INVISIBLE, not GONE: the progress view keeps its place in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.image_preview_progress).getVisibility());
    }

    @Test
    public void sharedImageBecomesTheBackground() {
        startOwningPro();
        // The first start stored the owned product.
        controller.pause().stop().destroy();
        Uri image = Uri.parse("content://media/external/images/2");
        // A share intent carries the image URI in EXTRA_STREAM, as another app would send it.
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, image);
        // The second activity reuses the controller field, so tearDown destroys this one.
        controller = Robolectric.buildActivity(ConfigActivity.class, share).setup();
        idle(Duration.ofMillis(100));

        // The shared image switches the background to IMAGE and starts the image service just as a
        // pick does.
        assertEquals("IMAGE", controller.get().configManager.getAppearance().backgroundType);
        Intent service = shadowOf(controller.get().getApplication()).getNextStartedService();
        assertEquals(ImageBackgroundService.class.getName(), service.getComponent().getClassName());
    }

    private ConfigActivity startOwningPro() {
        InAppBillingHelper.setPurchaseForTest(new PurchaseRecord("wallpaper_pro", "", "token", 1L, true, true));
        return start();
    }

    /**
     * Image background, then "pick from device" and the picker's answer.
     */
    private static Uri pickImage(ConfigActivity activity) {
        activity.findViewById(R.id.rb_image).performClick();
        idle(Duration.ofMillis(100));
        activity.findViewById(R.id.pick_from_device).performClick();
        // Picking from the device goes through a chooser started for a result, which is taken from
        // the shadow.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        Uri image = Uri.parse("content://media/external/images/1");
        // The chooser's answer is fed back as RESULT_OK with the image URI as data, as a picker
        // would return it.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        idle(Duration.ofMillis(100));
        return image;
    }
}
