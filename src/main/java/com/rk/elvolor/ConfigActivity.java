package com.rk.elvolor;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.elvolor.model.Appearance;
import com.elvolor.view.BottomSheetPanel;
import com.elvolor.view.InlineNotification;
import com.elvolor.view.WallpaperView;
import com.rk.billing.BillingException;
import com.rk.billing.Product;
import com.rk.billing.PurchaseStore;
import com.rk.elvolor.bus.Bus;
import com.rk.elvolor.bus.Subscriber;
import com.rk.elvolor.bus.event.EntitlementChangedEvent;
import com.rk.elvolor.bus.event.ImageSaveFailedEvent;
import com.rk.elvolor.bus.event.ProductInfoRequestEvent;
import com.rk.elvolor.bus.event.ImageEvent;
import com.rk.elvolor.bus.event.PickFileEvent;
import com.rk.elvolor.bus.event.NameEvent;
import com.rk.elvolor.bus.event.PurchaseRequestEvent;
import com.rk.elvolor.bus.event.UriEvent;
import com.rk.elvolor.di.AppComponents;
import com.rk.elvolor.dialog.AboutDialogFragment;
import com.rk.elvolor.dialog.ProductInfoDialog;
import com.rk.elvolor.settings.SettingsHolder;
import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;
import com.rk.elvolor.util.AppUtils;
import com.rk.elvolor.util.FilePickHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;
import java.util.List;

/**
 * The settings screen and launcher activity: a live preview of the wallpaper, the inline
 * notification card above it, and four bottom sheet panels (content, appearance, gestures, layout)
 * opened from a button bar. It answers the panels' requests that need an activity: the product
 * dialog and purchase, the image picker and the storage permission.
 */
public class ConfigActivity extends BillingActivity implements Subscriber, FilePickHelper.PickListener {

    /**
     * Request code of the image picker; the appearance panel's PickFileEvent carries the same id.
     */
    private static final int REQUEST_PICK_IMAGE = 5;
    private static final int REQUEST_STORAGE_PERMISSION = 6;

    // Filled by ConfigActivityMembersInjector before super.onCreate.
    AppConfig configManager;
    SettingsHolder billing;
    AnalyticsEvents analytics;

    private WallpaperView wallpaperView;
    private InlineNotification inlineNotification;
    private FilePickHelper filePickHelper;
    private BottomSheetPanel[] panels;
    private BottomSheetPanel expandedPanel;
    private View setWallpaperButton;
    /**
     * What the purchase under way was started for: 0 a content, 1 the gradient background, 2 the
     * image background.
     */
    private int pendingPurchaseRequest;
    /**
     * The image waiting for the storage permission.
     */
    private Uri pendingImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Before super.onCreate, which calls getBillingConfig().
        AppComponents.getConfigComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);

        wallpaperView = (WallpaperView) findViewById(R.id.wallpaper_preview);
        inlineNotification = new InlineNotification(wallpaperView, findViewById(R.id.inline_notification), savedInstanceState);

        panels = new BottomSheetPanel[]{
                (BottomSheetPanel) findViewById(R.id.panel_content),
                (BottomSheetPanel) findViewById(R.id.panel_appearance),
                (BottomSheetPanel) findViewById(R.id.panel_gestures),
                (BottomSheetPanel) findViewById(R.id.panel_layout)};
        final int[] buttonIds = {R.id.btn_panel_content, R.id.btn_panel_appearance, R.id.btn_panel_gestures, R.id.btn_panel_layout};
        for (int i = 0; i < panels.length; i++) {
            final BottomSheetPanel panel = panels[i];
            panel.attachActivity(this);
            TextView button = (TextView) findViewById(buttonIds[i]);
            button.setText(panel.getPanelTitle());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePanel(panel);
                }
            });
        }

        setWallpaperButton = findViewById(R.id.btn_set_wallpaper);
        setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.setLiveWallpaper(ConfigActivity.this);
            }
        });
        findViewById(R.id.btn_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AboutDialogFragment().show(getSupportFragmentManager(), "about");
            }
        });

        filePickHelper = new FilePickHelper(this, this, REQUEST_PICK_IMAGE);
        if (savedInstanceState != null) {
            filePickHelper.restoreState(savedInstanceState);
            pendingPurchaseRequest = savedInstanceState.getInt("state-pending-purchase-request");
            pendingImageUri = savedInstanceState.getParcelable("state-pending-image-uri");
        } else {
            useSharedImage(AppUtils.getSharedImageUri(getIntent()));
        }
    }

    /**
     * An image shared to the app becomes the background; without pro the product is offered.
     */
    private void useSharedImage(Uri sharedImage) {
        if (null == sharedImage) return;
        if (billing.getPrefs().getPurchaseState(SettingsHolder.Keys.proKey).isPurchased()) {
            configManager.setImageBackground();
            postUri(sharedImage, true);
            togglePanel(panels[1]);
        } else {
            ProductInfoDialog.show(getSupportFragmentManager(), SettingsHolder.Keys.proKey, 2);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Bus.instance.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user may come back from the system picker with the wallpaper set.
        setWallpaperButton.setVisibility(AppUtils.isLiveWallpaperActive(this) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onStop() {
        Bus.instance.unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        wallpaperView.release();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        inlineNotification.saveState(outState);
        filePickHelper.saveState(outState);
        outState.putInt("state-pending-purchase-request", pendingPurchaseRequest);
        outState.putParcelable("state-pending-image-uri", pendingImageUri);
    }

    /**
     * Opens the panel and closes the others; a second press closes it.
     */
    private void togglePanel(BottomSheetPanel panel) {
        for (BottomSheetPanel other : panels) {
            if (other != panel) other.collapse();
        }
        if (expandedPanel == panel) {
            panel.collapse();
            expandedPanel = null;
        } else {
            // Collapsed first: expand() does nothing while the peek height is already set, as after
            // the sheet was dragged down.
            panel.collapse();
            panel.expand();
            expandedPanel = panel;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Anything but the picker goes on to the billing helper and the fragments.
        if (!filePickHelper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Fragments' requests (the calendar permission) are handed on by super.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingImageUri != null) {
                // Retry the image.
                postUri(pendingImageUri, true);
            } else {
                // Shows the failure and ends the panel's progress.
                Bus.instance.post(new ImageSaveFailedEvent());
            }
            pendingImageUri = null;
        }
    }

    //region panel requests

    @Subscribe
    public void onEvent(ProductInfoRequestEvent event) {
        ProductInfoDialog.show(getSupportFragmentManager(), event.product, event.requestId);
    }

    @Subscribe
    public void onEvent(PurchaseRequestEvent event) {
        pendingPurchaseRequest = event.requestId;
        launchPurchaseFlow(event.product);
    }

    @Subscribe
    public void onEvent(PickFileEvent event) {
        // A null chooserTitle gives the system's.
        filePickHelper.launchPicker(event.mimeType, event.chooserTitle, event.browseMode);
    }

    /**
     * Posted by ImageBackgroundService when it may not read the picked image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImageEvent event) {
        pendingImageUri = event.uri;
        ActivityCompat.requestPermissions(this, new String[]{event.permission}, REQUEST_STORAGE_PERMISSION);
    }

    @Override
    public void onFileSelected(Uri fileUri) {
        postUri(fileUri, true);
    }

    @Override
    public void onPickFailed() {
        postUri(null, false);
    }

    /**
     * Sticky, so the appearance panel gets it also when it registers after the picker returns.
     */
    private void postUri(Uri uri, boolean selected) {
        UriEvent event = new UriEvent();
        event.uri = uri;
        event.selected = selected;
        Bus.instance.post(event, true);
    }

    //endregion

    //region billing

    @Override
    protected List<Product> getProductList() {
        return Collections.singletonList(SettingsHolder.Keys.proKey);
    }

    @Override
    protected PurchaseStore getBillingConfig() {
        return billing.getPrefs();
    }

    @Override
    public void onSetupSuccess() {
    }

    @Override
    public void onInventoryLoaded() {
        entitlementChanged();
    }

    @Override
    public void onProductOwned(Product product) {
        analytics.logRedeemUpdate();
    }

    @Override
    public void onPurchaseFinished(Product product, boolean redeemed) {
        if (redeemed) {
            analytics.logRedeemComplete();
        } else {
            analytics.logPurchaseComplete();
        }
        entitlementChanged();
        // The background the purchase was made for is applied.
        if (1 == pendingPurchaseRequest) {
            Bus.instance.post(new NameEvent(Appearance.BACKGROUND_GRADIENT));
        } else if (2 == pendingPurchaseRequest) {
            Bus.instance.post(new NameEvent(Appearance.BACKGROUND_IMAGE));
        }
        pendingPurchaseRequest = 0;
    }

    @Override
    public void onError(BillingException e) {
        if (BillingException.Operation.PURCHASE == e.getOperation()) {
            analytics.logPurchaseFailed(e.getResponse());
            // The user's own cancel is no failure and shows nothing.
            if (e.isFailure())
                showBillingProblem();
        } else {
            analytics.logBillingFailed(e.getResponse());
        }
    }

    /**
     * Badges, the product dialog and the pro contents follow the owned state.
     */
    private void entitlementChanged() {
        Bus.instance.post(new EntitlementChangedEvent());
        configManager.postContentConfigs();
    }

    //endregion
}
