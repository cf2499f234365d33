/*
 * Runs a bottom-sheet panel that edits the Appearance object loaded from AppConfig in init. The
 * user picks a background type (mountains, waves, gradient or image), then either a preset from a
 * nine-cell grid or custom colours, plus a shape opacity and a background image. Each edit changes
 * the appearance object in place and calls refreshAppearance, which only schedules a save.
 * updatePanelLayout rebuilds the visible state from that object when inflation finishes, when an
 * AppearanceChangedEvent arrives and when an image save fails. The panel takes bus events only
 * while attached, and SavedState carries the pending image job across view recreation.
 */
package com.elvolor.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rk.elvolor.R;
import com.rk.elvolor.bus.Bus;
import com.rk.elvolor.bus.Subscriber;
import com.rk.elvolor.bus.event.AppearanceChangedEvent;
import com.rk.elvolor.bus.event.EntitlementChangedEvent;
import com.rk.elvolor.bus.event.ColorPickedEvent;
import com.rk.elvolor.bus.event.ImageSaveFailedEvent;
import com.rk.elvolor.bus.event.ProductInfoRequestEvent;
import com.rk.elvolor.bus.event.PickFileEvent;
import com.rk.elvolor.bus.event.NameEvent;
import com.rk.elvolor.bus.event.ImageSavedEvent;
import com.rk.elvolor.bus.event.UriEvent;
import com.rk.elvolor.dialog.ColorPickerDialogFragment;
import com.rk.elvolor.dialog.PhotoCollectionDialog;
import com.rk.elvolor.di.AppComponents;
import com.elvolor.model.Appearance;
import com.rk.elvolor.service.ImageBackgroundService;
import com.rk.elvolor.settings.SettingsHolder;
import com.rk.elvolor.util.AnalyticsEvents;
import com.rk.elvolor.util.AppConfig;
import com.rk.elvolor.util.AppUtils;
import com.rk.elvolor.util.FilePickHelper;
import com.rk.elvolor.util.LongClickTooltip;
import com.rk.elvolor.util.ViewBinder;
import com.rk.elvolor.view.animator.SmartTextSwitcher;
import com.rk.elvolor.view.animator.SmartViewSwitcher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import javax.inject.Inject;

public class ConfigCustomAppearanceContainer extends BottomSheetPanel implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Subscriber {

    /**
     * Supplies the edited Appearance, the seek bar maximum used to convert between progress and
     * alpha, and the photo-collection-info flag. It also persists edits through
     * scheduleSaveAppearance. It is null until init runs the injection.
     */
    @Inject
    AppConfig settings;

    /**
     * Asked for the purchase state of the pro key, which gates the gradient and image types and
     * decides whether the pro badges show.
     */
    @Inject
    SettingsHolder billing;

    /**
     * Gets a logView or logChange call for each user action the panel handles, before the action
     * changes anything.
     */
    @Inject
    AnalyticsEvents analytics;

    /**
     * Holds the type drawn by the previous updatePanelLayout. When it differs from the current
     * type, a type switch has happened and the preset-grid pulse may play. It is null before the
     * first layout, so the first layout counts as a switch.
     */
    String lastBackgroundType;
    /**
     * True from the start to the stop of a touch on the opacity bar. onProgressChanged writes
     * alpha only while it is set, so the setProgress calls made by updateOpacity are not written
     * back into the appearance. updateOpacity also skips its animation while it is set, so no
     * animator moves the thumb under the finger.
     */
    private boolean userSeeking;
    /**
     * Assigned once in init and changed in place by every handler, so scheduled saves persist
     * whatever the panel has edited so far.
     */
    private Appearance appearance;
    /**
     * Holds the identifier returned by ImageBackgroundService.enqueue for the latest image job. It
     * is used to cancel that job when a newer image is picked, and it is saved in SavedState so a
     * recreated panel can show progress again.
     */
    private String imageUri;
    /**
     * Holds the show or hide progress set that is running. It is ended before a replacement
     * starts, so two sets do not animate the same alpha values at once.
     */
    private AnimatorSet imageAnimator;
    /**
     * Set when an image save finishes or fails. The next updatePanelLayout clears it and hides the
     * progress indicator, so the hide happens once per save result.
     */
    private boolean pendingRefresh;
    private View defaultButton;
    private View adjustButton;
    /**
     * Shown when the current type is in preset mode, while appearanceContainer holds the custom
     * editors shown otherwise. updatePanelLayout cross-fades the two.
     */
    private View appearanceContainerGrid;
    private View appearanceContainer;
    /**
     * The first nine children of this view are cast to CircleView and retargeted on each layout,
     * so the layout must provide at least nine cells.
     */
    private ViewGroup appearanceGrid;
    /**
     * Its tag caches the local URI last loaded into imagePreview, so Glide reloads only when that
     * URI changes.
     */
    private View imageSelect;
    private CircleView endColor;
    private CircleView startColor;
    private View commonConfig;
    private View imageConfig;
    private CircleView shapeColor;
    private CircleView textColor;
    private SeekBar opacitySeekBar;
    private TextView opacityTitle;
    /**
     * Label of the end colour editor. Its current text is read back and used as the colour picker
     * dialog title.
     */
    private SmartTextSwitcher endColorTitle;
    private SmartTextSwitcher startColorTitle;
    /**
     * Row of image-source buttons. It is slid in only for the image type, and onSlide also moves
     * it as the sheet moves.
     */
    private View pickerPanel;

    private View rbImage;
    private View rbGradient;
    private View rbMountains;
    private View rbWaves;
    private View imagePreviewProgress;
    private ImageView imagePreview;
    /**
     * Set on every grid cell while the type is mountains. Each cell's tag holds one entry of
     * MOUNTAINS_DEFAULTS, and that entry's mountains fields, including its preset index, are
     * copied into the edited appearance. The fields of the other types are left as they are.
     */
    OnClickListener mountainsPresetListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            final Appearance preset = (Appearance) view.getTag();
            analytics.logChange("appearance", "mountains", String.valueOf(preset.mountainsPreset));
            appearance.mountainsPreset = preset.mountainsPreset;
            appearance.mountainsColor = preset.mountainsColor;
            appearance.mountainsShapeAlpha = preset.mountainsShapeAlpha;
            appearance.mountainsShapeColor = preset.mountainsShapeColor;
            appearance.mountainsShapeTextColor = preset.mountainsShapeTextColor;
            appearance.mountainsSkyColor = preset.mountainsSkyColor;
            refreshAppearance();
        }
    };
    /**
     * Works like the mountains listener but copies the gradient fields of the tagged
     * GRADIENT_DEFAULTS entry.
     */
    OnClickListener gradientPresetListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            final Appearance preset = (Appearance) view.getTag();
            analytics.logChange("appearance", "gradient", String.valueOf(preset.gradientPreset));
            appearance.gradientPreset = preset.gradientPreset;
            appearance.gradientTopColor = preset.gradientTopColor;
            appearance.gradientShapeAlpha = preset.gradientShapeAlpha;
            appearance.gradientShapeColor = preset.gradientShapeColor;
            appearance.gradientShapeTextColor = preset.gradientShapeTextColor;
            appearance.gradientBottomColor = preset.gradientBottomColor;
            refreshAppearance();
        }
    };
    /**
     * Works like the mountains listener but copies the waves fields of the tagged WAVES_DEFAULTS
     * entry.
     */
    OnClickListener wavesPresetListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            final Appearance preset = (Appearance) view.getTag();
            analytics.logChange("appearance", "waves", String.valueOf(preset.wavesPreset));
            appearance.wavesPreset = preset.wavesPreset;
            appearance.wavesTopColor = preset.wavesTopColor;
            appearance.wavesShapeAlpha = preset.wavesShapeAlpha;
            appearance.wavesShapeColor = preset.wavesShapeColor;
            appearance.wavesShapeTextColor = preset.wavesShapeTextColor;
            appearance.wavesBottomColor = preset.wavesBottomColor;
            refreshAppearance();
        }
    };

    public ConfigCustomAppearanceContainer(Context context) {
        super(context);
    }

    public ConfigCustomAppearanceContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Injection must come before the read, because settings is null until inject fills it.
     * appearance then refers to the object that settings returns.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        AppComponents.getCustomAppearanceComponent().inject(this);
        appearance = settings.getAppearance();
    }

    @Override
    public CharSequence getPanelTitle() {
        return getResources().getString(R.string.appearance);
    }

    /**
     * Registering here and unregistering on detach limits event delivery to the attached period.
     * The sticky subscribers below can receive the latest sticky event when the panel registers.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Bus.instance.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Bus.instance.unregister(this);
    }

    /**
     * Only the image job identifier is saved, because init reloads the appearance itself from
     * settings.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        return new SavedState(super.onSaveInstanceState(), imageUri);
    }

    /**
     * The indicator is shown again only if the service still has jobs and a job was recorded. If
     * the job finished while the view was being recreated, no progress indicator is left showing.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        imageUri = ss.imageUri;
        if (ImageBackgroundService.hasPendingTasks() && imageUri != null) {
            showImageProgress();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        defaultButton = findViewById(R.id.btn_default);
        defaultButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A preset index of 0 leaves custom mode (-1), so the next layout shows the grid
                // again. The colour fields are not reset here. For IMAGE no case matches, and the
                // click only schedules a save.
                switch (appearance.backgroundType) {
                    case "MOUNTAINS":
                        analytics.logView("appearance", "mountains defaults");
                        appearance.mountainsPreset = 0;
                        break;
                    case "WAVES":
                        analytics.logView("appearance", "waves defaults");
                        appearance.wavesPreset = 0;
                        break;
                    case "GRADIENT":
                        analytics.logView("appearance", "gradient defaults");
                        appearance.gradientPreset = 0;
                        break;
                }

                refreshAppearance();
            }
        });
        adjustButton = findViewById(R.id.btn_adjust);
        adjustButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A preset index of -1 marks custom mode, which updatePanelLayout tests to swap
                // the grid for the colour editors. The current colour fields stay as the starting
                // values for editing.
                switch (appearance.backgroundType) {
                    case "MOUNTAINS":
                        analytics.logView("appearance", "mountains custom");
                        appearance.mountainsPreset = -1;
                        break;
                    case "WAVES":
                        analytics.logView("appearance", "waves custom");
                        appearance.wavesPreset = -1;
                        break;
                    case "GRADIENT":
                        analytics.logView("appearance", "gradient custom");
                        appearance.gradientPreset = -1;
                        break;
                }

                refreshAppearance();
            }
        });
        appearanceContainerGrid = findViewById(R.id.appearance_container_grid);
        appearanceContainer = findViewById(R.id.appearance_container);
        appearanceGrid = (ViewGroup) findViewById(R.id.appearance_grid);
        imageSelect = findViewById(R.id.image_select);
        endColor = (CircleView) findViewById(R.id.end_color);
        startColor = (CircleView) findViewById(R.id.start_color);
        commonConfig = findViewById(R.id.common_config);
        imageConfig = findViewById(R.id.image_config);
        shapeColor = (CircleView) findViewById(R.id.shape_color);
        textColor = (CircleView) findViewById(R.id.text_color);
        opacitySeekBar = (SeekBar) findViewById(R.id.opacity);
        opacityTitle = (TextView) findViewById(R.id.opacity_title);
        rbImage = findViewById(R.id.rb_image);
        rbGradient = findViewById(R.id.rb_gradient);
        rbMountains = findViewById(R.id.rb_mountains);
        rbWaves = findViewById(R.id.rb_waves);

        // The factory supplies the views the switcher swaps between when setText changes the title
        // in updatePanelLayout.
        endColorTitle = (SmartTextSwitcher) findViewById(R.id.end_color_title);
        endColorTitle.setFactory(new SmartViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return LayoutInflater.from(getContext()).inflate(R.layout.pale_text_view, endColorTitle, false);
            }
        });

        startColorTitle = (SmartTextSwitcher) findViewById(R.id.start_color_title);
        startColorTitle.setFactory(new SmartViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return LayoutInflater.from(getContext()).inflate(R.layout.pale_text_view, startColorTitle, false);
            }
        });
        imagePreview = (ImageView) findViewById(R.id.image_preview);
        imagePreviewProgress = findViewById(R.id.image_preview_progress);

        // Requester 1 tells the ColorPickedEvent handler to target the shape colour, and the
        // circle's current colour seeds the picker.
        findViewById(R.id.btn_shape_color).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.logView("appearance", "shape color");
                showPanel(ColorPickerDialogFragment.newInstance(1,
                        getResources().getString(R.string.circle_color), shapeColor.getColor()), "shape-color");
            }
        });
        findViewById(R.id.btn_text_color).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.logView("appearance", "text color");
                showPanel(ColorPickerDialogFragment.newInstance(2,
                        getResources().getString(R.string.text_color), textColor.getColor()), "text-color");
            }
        });
        // The dialog title comes from the switcher's current text, so it matches the type-specific
        // label that updatePanelLayout set.
        findViewById(R.id.btn_end_color).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.logView("appearance", "end color");
                showPanel(ColorPickerDialogFragment.newInstance(3,
                        ((TextView) endColorTitle.getCurrentView()).getText().toString(), endColor.getColor()), "end-color");
            }
        });
        findViewById(R.id.btn_start_color).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.logView("appearance", "start color");
                showPanel(ColorPickerDialogFragment.newInstance(4,
                        ((TextView) startColorTitle.getCurrentView()).getText().toString(), startColor.getColor()), "start-color");
            }
        });

        pickerPanel = findViewById(R.id.picker_panel);
        ImageView pickFromOnline = (ImageView) pickerPanel.findViewById(R.id.pick_from_online);
        LongClickTooltip.attachTooltip(pickFromOnline);
        ViewBinder.setImageFromResource(pickFromOnline, R.drawable.file_online);
        // Until settings reports the collection info as shown, a click opens the info dialog.
        // After that, the link opens directly. The flag is not changed here.
        pickFromOnline.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.logView("appearance", "image picker - online collection");
                if (settings.isPhotoCollectionInfoShown()) {
                    AppUtils.openPhotosLink(view.getContext());
                } else {
                    showPanel(PhotoCollectionDialog.newInstance(view.getContext()), "photo-collection");
                }
            }
        });
        ImageView pickFromDevice = (ImageView) pickerPanel.findViewById(R.id.pick_from_device);
        LongClickTooltip.attachTooltip(pickFromDevice);
        ViewBinder.setImageFromResource(pickFromDevice, R.drawable.file);
        pickFromDevice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.logView("appearance", "image picker - device");
                pickImageFromDevice();
            }
        });
        ImageView pickFromApp = (ImageView) pickerPanel.findViewById(R.id.pick_from_app);
        LongClickTooltip.attachTooltip(pickFromApp);
        ViewBinder.setImageFromResource(pickFromApp, R.drawable.file_image);
        pickFromApp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.logView("appearance", "image picker - app");
                pickImageFromApp();
            }
        });

        rbMountains.setOnClickListener(this);
        rbWaves.setOnClickListener(this);
        rbImage.setOnClickListener(this);
        rbGradient.setOnClickListener(this);
        updateProBadges();

        opacitySeekBar.setOnSeekBarChangeListener(this);

        updatePanelLayout();
    }

    /**
     * Posts a file pick request for images. The device and app pickers both use request id 5 and
     * differ only in browse mode.
     */
    private void pickImageFromDevice() {
        final PickFileEvent e = new PickFileEvent();
        e.browseMode = FilePickHelper.BrowseMode.BROWSE_DEVICE;
        // mimeType carries a MIME pattern limiting the pick to images.
        e.mimeType = "image/*";
        e.id = 5;
        Bus.instance.post(e);
    }

    private void pickImageFromApp() {
        final PickFileEvent e = new PickFileEvent();
        e.browseMode = FilePickHelper.BrowseMode.USE_GALLERY_APP;
        e.mimeType = "image/*";
        e.id = 5;
        Bus.instance.post(e);
    }

    /**
     * A badge is VISIBLE while the pro key is not purchased and INVISIBLE once it is, so it keeps
     * its layout space either way. This runs at inflation and on each EntitlementChangedEvent.
     */
    protected void updateProBadges() {
        final int anonState = billing.getPrefs().getPurchaseState(SettingsHolder.Keys.proKey).isPurchased() ? View.INVISIBLE : View.VISIBLE;
        rbGradient.findViewById(R.id.rb_gradient_pro).setVisibility(anonState);
        rbImage.findViewById(R.id.rb_image_pro).setVisibility(anonState);
    }

    /**
     * Each branch only sets backgroundType, and the shared refreshAppearance call schedules the
     * save. The activated state of the type buttons changes later, when updatePanelLayout runs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_mountains:
                analytics.logView("appearance", "mountains");
                appearance.backgroundType = "MOUNTAINS";
                break;
            case R.id.rb_waves:
                analytics.logView("appearance", "waves");
                appearance.backgroundType = "WAVES";
                break;
            case R.id.rb_gradient:
                // Without a purchase the type does not change. A ProductInfoRequestEvent is posted and the
                // return skips the save.
                if (billing.getPrefs().getPurchaseState(SettingsHolder.Keys.proKey).isPurchased()) {
                    analytics.logView("appearance", "gradient");
                    appearance.backgroundType = "GRADIENT";
                } else {
                    analytics.logView("purchase", "gradient");
                    final ProductInfoRequestEvent e = new ProductInfoRequestEvent();
                    e.product = SettingsHolder.Keys.proKey;
                    e.requestId = 1;
                    Bus.instance.post(e);
                    return;
                }
                break;
            case R.id.rb_image:
                if (billing.getPrefs().getPurchaseState(SettingsHolder.Keys.proKey).isPurchased()) {
                    analytics.logView("appearance", "image");
                    appearance.backgroundType = "IMAGE";
                } else {
                    analytics.logView("purchase", "image");
                    final ProductInfoRequestEvent e = new ProductInfoRequestEvent();
                    e.product = SettingsHolder.Keys.proKey;
                    // Request id 2 marks the image purchase prompt, where the gradient prompt uses
                    // 1, so whoever answers the ProductInfoRequestEvent can tell the two apart.
                    e.requestId = 2;
                    Bus.instance.post(e);
                    return;
                }
                break;
        }

        refreshAppearance();
    }

    /**
     * Stores the bar position as the shape alpha of the current type only. A type not listed gets
     * no field, but a save is still scheduled.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress calls from updateOpacity run while userSeeking is false and are ignored
        // here, so only a drag writes to the appearance.
        if (userSeeking) {
            float alpha = progress / settings.getAlphaSeekBarMax();
            switch (appearance.backgroundType) {
                case "MOUNTAINS":
                    appearance.mountainsShapeAlpha = alpha;
                    break;
                case "WAVES":
                    appearance.wavesShapeAlpha = alpha;
                    break;
                case "GRADIENT":
                    appearance.gradientShapeAlpha = alpha;
                    break;
                case "IMAGE":
                    appearance.imageShapeAlpha = alpha;
                    break;
            }
            refreshAppearance();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        userSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        userSeeking = false;
    }

    /**
     * Handled on the posting thread because no threadMode is given, unlike the other handlers,
     * which run on the main thread.
     */
    @Subscribe
    public void onEvent(ColorPickedEvent event) {
        // requester picks the target using the same numbers passed to
        // ColorPickerDialogFragment.newInstance: 1 shape colour, 2 text colour, 3 end colour, 4
        // start colour. color is the colour stored.
        switch (event.requester) {
            case 1:
                // The target field depends on the type when the event arrives, so the colour lands
                // in the field set of the background shown at that moment.
                switch (appearance.backgroundType) {
                    case "MOUNTAINS":
                        appearance.mountainsShapeColor = event.color;
                        break;
                    case "WAVES":
                        appearance.wavesShapeColor = event.color;
                        break;
                    case "GRADIENT":
                        appearance.gradientShapeColor = event.color;
                        break;
                    case "IMAGE":
                        appearance.imageShapeColor = event.color;
                        break;
                }
                refreshAppearance();
                break;
            case 2:
                switch (appearance.backgroundType) {
                    case "MOUNTAINS":
                        appearance.mountainsShapeTextColor = event.color;
                        break;
                    case "WAVES":
                        appearance.wavesShapeTextColor = event.color;
                        break;
                    case "GRADIENT":
                        appearance.gradientShapeTextColor = event.color;
                        break;
                    case "IMAGE":
                        appearance.imageShapeTextColor = event.color;
                        break;
                }
                refreshAppearance();
                break;
            case 3:
                // The end and start colours have no IMAGE case, so a pick made while the image
                // type is active only schedules a save.
                switch (appearance.backgroundType) {
                    case "MOUNTAINS":
                        appearance.mountainsColor = event.color;
                        break;
                    case "WAVES":
                        appearance.wavesBottomColor = event.color;
                        break;
                    case "GRADIENT":
                        appearance.gradientBottomColor = event.color;
                        break;
                }
                refreshAppearance();
                break;
            case 4:
                switch (appearance.backgroundType) {
                    case "MOUNTAINS":
                        appearance.mountainsSkyColor = event.color;
                        break;
                    case "WAVES":
                        appearance.wavesTopColor = event.color;
                        break;
                    case "GRADIENT":
                        appearance.gradientTopColor = event.color;
                        break;
                }
                refreshAppearance();
                break;
        }
    }

    /**
     * Sticky, so a pick result posted while the panel was detached is still handled once it
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UriEvent event) {
        // Removing the sticky event first stops it from being delivered again at the next
        // registration, which would enqueue the same image twice.
        Bus.instance.removeSticky(event);

        if (event.selected) {
            // Ending the running set moves the alpha values to their final state, so the new show
            // set starts from a settled preview.
            if (imageAnimator != null) {
                imageAnimator.end();
            }
            // The unfinished job for the previous image is cancelled, so only the newest pick
            // keeps processing.
            if (ImageBackgroundService.hasPendingTasks() && imageUri != null) {
                ImageBackgroundService.cancel(imageUri);
            }
            // The identifier returned here replaces the old one and is what SavedState will carry.
            imageUri = ImageBackgroundService.enqueue(getContext(), event.uri);
            showImageProgress();
        } else {
            Toast.makeText(getContext(), R.string.msg_failed_to_select_file, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only sets the flag. The indicator hides when updatePanelLayout next runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImageSavedEvent event) {
        pendingRefresh = true;
    }

    /**
     * A failure redraws at once, so the indicator is hidden even if no appearance change follows.
     * A success waits for the next layout instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImageSaveFailedEvent event) {
        if (event.showMessage) {
            Toast.makeText(getContext(), R.string.msg_image_save_failure, Toast.LENGTH_LONG).show();
        }
        pendingRefresh = true;
        updatePanelLayout();
    }

    /**
     * Takes the event text as the background type exactly as given. A value outside the four
     * handled types matches no updatePanelLayout branch, so only the progress and
     * lastBackgroundType steps run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NameEvent event) {
        appearance.backgroundType = event.text;
        refreshAppearance();
    }

    /**
     * Sticky, so a change posted before the panel attached is still drawn when it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AppearanceChangedEvent event) {
        updatePanelLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EntitlementChangedEvent event) {
        updateProBadges();
    }

    /**
     * Only schedules a save and does not redraw. The panel is redrawn by updatePanelLayout, which
     * runs from onFinishInflate and the ImageSaveFailedEvent and AppearanceChangedEvent handlers.
     */
    protected void refreshAppearance() {
        settings.scheduleSaveAppearance();
    }

    /**
     * Rebuilds the panel from the appearance on each call. It marks the active type button,
     * retargets the grid cells to that type's presets and listener, picks preset or custom mode,
     * and animates the containers. A duration is 0 when the target container already shows, so
     * repeated calls for the same state apply at once instead of replaying the transition.
     */
    protected void updatePanelLayout() {
        // One resource duration drives every transition here and the derived times below, such as
        // the 1.5x pulse.
        final int mediumAnimTime = getResources().getInteger(R.integer.config_quickerMediumAnimTime);
        switch (appearance.backgroundType) {
            case "MOUNTAINS": {
                rbImage.setActivated(false);
                rbGradient.setActivated(false);
                rbMountains.setActivated(true);
                rbWaves.setActivated(false);

                // mountains
                final Appearance[] presets = Appearance.MOUNTAINS_DEFAULTS;
                // Assumes nine presets and nine grid children. With fewer of either, the indexing
                // or the cast fails.
                for (int i = 0; i < 9; i++) {
                    final CircleView child = (CircleView) appearanceGrid.getChildAt(i);
                    animateColor(child, presets[i].mountainsShapeColor);
                    child.setTag(presets[i]);
                    child.setOnClickListener(mountainsPresetListener);
                }

                final long delay = 0;
                if (appearance.mountainsPreset != -1) {
                    // Zero when the grid already shows, so staying in preset mode does not replay
                    // the fade. It is mediumAnimTime when coming from custom mode or the image
                    // type.
                    final long duration = appearanceContainerGrid.getVisibility() == View.VISIBLE ? 0 : mediumAnimTime;
                    fadeIn(appearanceContainerGrid, delay, duration);
                    fadeOut(appearanceContainer, delay, duration);
                    animateScaleUp(appearanceGrid, delay, duration);
                    slideOutPanel(delay, duration);
                    // Because delay is 0, delay == duration holds only when duration is 0, that
                    // is, when the grid was already visible. So the pulse plays when the type
                    // changes while preset mode stays, for example from mountains presets to waves
                    // presets. It does not play when entering preset mode from the editors.
                    if (!appearance.backgroundType.equals(lastBackgroundType) && delay == duration) {
                        pulseView(appearanceGrid, delay, mediumAnimTime);
                    }
                } else {
                    // fadeDuration is 0 if the editors already show. showDuration is
                    // mediumAnimTime only when the editors show but commonConfig does not, for
                    // example when switching from image to custom mountains. Coming from the grid,
                    // the container fades while the config and picker snap into place.
                    final long fadeDuration = appearanceContainer.getVisibility() == View.VISIBLE ? 0 : mediumAnimTime;
                    final long showDuration = appearanceContainer.getVisibility() == View.VISIBLE && commonConfig.getVisibility() != View.VISIBLE ? mediumAnimTime : 0;
                    fadeIn(appearanceContainer, delay, fadeDuration);
                    fadeOut(appearanceContainerGrid, delay, fadeDuration);
                    animateScaleDown(appearanceGrid, delay, fadeDuration);
                    slideOutPanel(delay, showDuration);
                    fadeInWithScale(commonConfig, delay, showDuration);
                    fadeOutWithScale(imageConfig, delay, showDuration);

                    // mountains
                    startColorTitle.setText(getResources().getString(R.string.sky_color));
                    endColorTitle.setText(getResources().getString(R.string.mountains_color));

                    // animateColor skips a view already at its target colour, so a redraw with
                    // unchanged values starts no colour animators.
                    animateColor(endColor, appearance.mountainsColor);
                    animateColor(startColor, appearance.mountainsSkyColor);
                    animateColor(shapeColor, appearance.mountainsShapeColor);
                    animateColor(textColor, appearance.mountainsShapeTextColor);
                    // Animates the bar from its current position unless this is the first call or
                    // the user is dragging.
                    updateOpacity(opacitySeekBar, opacityTitle, appearance.mountainsShapeAlpha);
                }
                break;
            }
            case "WAVES": {
                rbImage.setActivated(false);
                rbGradient.setActivated(false);
                rbMountains.setActivated(false);
                rbWaves.setActivated(true);

                // waves
                final Appearance[] presets = Appearance.WAVES_DEFAULTS;
                for (int i = 0; i < 9; i++) {
                    final CircleView child = (CircleView) appearanceGrid.getChildAt(i);
                    animateColor(child, presets[i].wavesShapeColor);
                    child.setTag(presets[i]);
                    child.setOnClickListener(wavesPresetListener);
                }

                final long delay = 0;
                // Makes the same preset or custom choice as for mountains, based on the waves
                // preset index.
                if (appearance.wavesPreset != -1) {
                    final long duration = appearanceContainerGrid.getVisibility() == View.VISIBLE ? 0 : mediumAnimTime;
                    fadeIn(appearanceContainerGrid, delay, duration);
                    fadeOut(appearanceContainer, delay, duration);
                    animateScaleUp(appearanceGrid, delay, duration);
                    slideOutPanel(delay, duration);
                    if (!appearance.backgroundType.equals(lastBackgroundType) && delay == duration) {
                        pulseView(appearanceGrid, delay, mediumAnimTime);
                    }
                } else {
                    final long fadeDuration = appearanceContainer.getVisibility() == View.VISIBLE ? 0 : mediumAnimTime;
                    final long showDuration = appearanceContainer.getVisibility() == View.VISIBLE && commonConfig.getVisibility() != View.VISIBLE ? mediumAnimTime : 0;
                    fadeIn(appearanceContainer, delay, fadeDuration);
                    fadeOut(appearanceContainerGrid, delay, fadeDuration);
                    animateScaleDown(appearanceGrid, delay, fadeDuration);
                    slideOutPanel(delay, showDuration);
                    fadeInWithScale(commonConfig, delay, showDuration);
                    fadeOutWithScale(imageConfig, delay, showDuration);

                    // waves
                    startColorTitle.setText(getResources().getString(R.string.top));
                    endColorTitle.setText(getResources().getString(R.string.bottom));

                    animateColor(endColor, appearance.wavesBottomColor);
                    animateColor(startColor, appearance.wavesTopColor);
                    animateColor(shapeColor, appearance.wavesShapeColor);
                    animateColor(textColor, appearance.wavesShapeTextColor);
                    updateOpacity(opacitySeekBar, opacityTitle, appearance.wavesShapeAlpha);
                }
                break;
            }
            case "GRADIENT": {
                rbImage.setActivated(false);
                rbGradient.setActivated(true);
                rbMountains.setActivated(false);
                rbWaves.setActivated(false);

                // gradient
                final Appearance[] presets = Appearance.GRADIENT_DEFAULTS;
                for (int i = 0; i < 9; i++) {
                    final CircleView child = (CircleView) appearanceGrid.getChildAt(i);
                    animateColor(child, presets[i].gradientShapeColor);
                    child.setTag(presets[i]);
                    child.setOnClickListener(gradientPresetListener);
                }

                final long delay = 0;
                // Makes the same preset or custom choice as for mountains, based on the gradient
                // preset index.
                if (appearance.gradientPreset != -1) {
                    final long duration = appearanceContainerGrid.getVisibility() == View.VISIBLE ? 0 : mediumAnimTime;
                    fadeIn(appearanceContainerGrid, delay, duration);
                    fadeOut(appearanceContainer, delay, duration);
                    animateScaleUp(appearanceGrid, delay, duration);
                    slideOutPanel(delay, duration);
                    if (!appearance.backgroundType.equals(lastBackgroundType) && delay == duration) {
                        pulseView(appearanceGrid, delay, mediumAnimTime);
                    }
                } else {
                    final long fadeDuration = appearanceContainer.getVisibility() == View.VISIBLE ? 0 : mediumAnimTime;
                    final long showDuration = appearanceContainer.getVisibility() == View.VISIBLE && commonConfig.getVisibility() != View.VISIBLE ? mediumAnimTime : 0;
                    fadeIn(appearanceContainer, delay, fadeDuration);
                    fadeOut(appearanceContainerGrid, delay, fadeDuration);
                    animateScaleDown(appearanceGrid, delay, fadeDuration);
                    slideOutPanel(delay, showDuration);
                    fadeInWithScale(commonConfig, delay, showDuration);
                    fadeOutWithScale(imageConfig, delay, showDuration);

                    // gradient
                    startColorTitle.setText(getResources().getString(R.string.top));
                    endColorTitle.setText(getResources().getString(R.string.bottom));

                    animateColor(endColor, appearance.gradientBottomColor);
                    animateColor(startColor, appearance.gradientTopColor);
                    animateColor(shapeColor, appearance.gradientShapeColor);
                    animateColor(textColor, appearance.gradientShapeTextColor);
                    updateOpacity(opacitySeekBar, opacityTitle, appearance.gradientShapeAlpha);
                }
                break;
            }
            case "IMAGE": {
                rbImage.setActivated(true);
                rbGradient.setActivated(false);
                rbMountains.setActivated(false);
                rbWaves.setActivated(false);

                // image
                final long delay = 0;
                // The image type always uses the editors container, so this type has no preset
                // grid and no preset index to check.
                final long fadeDuration = appearanceContainer.getVisibility() == View.VISIBLE ? 0 : mediumAnimTime;
                // Unlike the other types, showDuration falls back to fadeDuration. Entering from a
                // preset grid fades the container, picker and image config together over
                // mediumAnimTime. Switching from a custom type animates only the config swap and
                // the picker slide. Re-laying out the image type snaps everything.
                final long showDuration = appearanceContainer.getVisibility() == View.VISIBLE && imageConfig.getVisibility() != View.VISIBLE ? mediumAnimTime : fadeDuration;
                fadeIn(appearanceContainer, delay, fadeDuration);
                fadeOut(appearanceContainerGrid, delay, fadeDuration);
                animateScaleDown(appearanceGrid, delay, fadeDuration);
                slideInPanel(delay, showDuration);
                fadeInWithScale(imageConfig, delay, showDuration);
                fadeOutWithScale(commonConfig, delay, showDuration);

                animateColor(shapeColor, appearance.imageShapeColor);
                animateColor(textColor, appearance.imageShapeTextColor);
                updateOpacity(opacitySeekBar, opacityTitle, appearance.imageShapeAlpha);

                // The preview loads only when the image is valid and its local URI is non-empty.
                if (!appearance.imageInvalid && !TextUtils.isEmpty(appearance.imageUriLocal)) {
                    // String.valueOf turns a missing tag into the text "null", so the first valid
                    // URI counts as different and loads.
                    if (!TextUtils.equals(appearance.imageUriLocal, String.valueOf(imageSelect.getTag()))) {
                        imageSelect.setTag(appearance.imageUriLocal);
                        final int maxWidth = getResources().getDimensionPixelSize(R.dimen.image_preview_width);
                        final int maxHeight = getResources().getDimensionPixelSize(R.dimen.image_preview_height);
                        // Glide decodes at the preview size, center-crops, and cross-fades into
                        // imagePreview, which keeps large images out of full-size decoding.
                        Glide.with(getContext())
                                .load(Uri.parse(appearance.imageUriLocal))
                                .override(maxWidth, maxHeight)
                                .centerCrop()
                                .crossFade()
                                .into(imagePreview);
                    }
                } else {
                    // An invalid or empty image leaves the preview with no drawable.
                    imagePreview.setImageDrawable(null);
                }
                break;
            }
        }

        // Consumed once: the progress indicator is hidden by the first layout update after a
        // ImageSavedEvent or ImageSaveFailedEvent.
        if (pendingRefresh) {
            pendingRefresh = false;
            hideImageProgress();
        }

        // Recorded after every branch, so the next call can detect a type change for the pulse.
        lastBackgroundType = appearance.backgroundType;
    }

    /**
     * Ties the picker panel to the sheet's slide offset, with the sign dropped. At 1 the panel
     * sits in place, opaque, at scale 1. At 0 it is shifted down by height/1.6, transparent, and
     * scaled to 0.8. At 0.5 the scale is 1 − 0.5 × 0.2 = 0.9.
     */
    @Override
    protected void onSlide(float slideOffset) {
        slideOffset = Math.abs(slideOffset);
        pickerPanel.setTranslationY(pickerPanel.getHeight() / 1.6f * (1f - slideOffset));
        pickerPanel.setAlpha(1f * slideOffset);
        final float scale = 1f - (1f - slideOffset) * 0.2f;
        pickerPanel.setScaleX(scale);
        pickerPanel.setScaleY(scale);
    }

    /**
     * Cancels any running property animation first, so the snap to 0.8 is not overwritten by one
     * in progress. With duration 0 the view jumps to full size.
     */
    private void animateScaleUp(final View view, long delay, long duration) {
        final ViewPropertyAnimator animator = view.animate();
        animator.cancel();
        view.setScaleX(0.8f);
        view.setScaleY(0.8f);
        animator.scaleX(1)
                .scaleY(1)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(duration)
                .setStartDelay(delay)
                .start();
    }

    private void animateScaleDown(final View view, long delay, long duration) {
        final ViewPropertyAnimator animator = view.animate();
        animator.cancel();
        view.setScaleX(1f);
        view.setScaleY(1f);
        animator.scaleX(0.8f)
                .scaleY(0.8f)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(duration)
                .setStartDelay(delay)
                .start();
    }

    /**
     * setListener(null) clears a fadeOut end listener, which would otherwise set the view
     * INVISIBLE when this fade finishes, because ViewPropertyAnimator keeps its listener across
     * animations.
     */
    private void fadeIn(final View view, long delay, long duration) {
        final ViewPropertyAnimator animator = view.animate();
        // cancel comes before setVisibility, so any end callback from a cancelled fade-out runs
        // before the view is made visible again.
        animator.cancel();
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0);
        animator.alpha(1)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(duration)
                .setStartDelay(delay)
                .setListener(null)
                .start();
    }

    /**
     * Forces VISIBLE at alpha 1 so the fade is seen even from a hidden state. At the end the view
     * is set INVISIBLE, so it keeps its space and stops drawing.
     */
    private void fadeOut(final View view, long delay, long duration) {
        final ViewPropertyAnimator animator = view.animate();
        animator.cancel();
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1);
        animator.alpha(0)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(duration)
                .setStartDelay(delay)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(INVISIBLE);
                    }
                })
                .start();
    }

    /**
     * Starts from the hidden pose that slideOutPanel and onSlide use (shifted by height/1.6,
     * transparent, scale 0.8) and animates back to rest.
     */
    private void slideInPanel(long delay, long duration) {
        final View view = pickerPanel;
        final ViewPropertyAnimator animator = view.animate();
        animator.cancel();
        view.setTranslationY(view.getHeight() / 1.6f);
        view.setAlpha(0);
        view.setScaleX(0.8f);
        view.setScaleY(0.8f);
        animator.translationY(0)
                .alpha(1)
                .scaleX(1)
                .scaleY(1)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(duration)
                .setStartDelay(delay)
                .start();
    }

    /**
     * Reverses slideInPanel from the rest pose. With duration 0 the panel snaps to the hidden
     * pose, and its visibility is left as it was.
     */
    private void slideOutPanel(long delay, long duration) {
        final View view = pickerPanel;
        final ViewPropertyAnimator animator = view.animate();
        animator.cancel();
        view.setTranslationY(0);
        view.setAlpha(1);
        view.setScaleX(1);
        view.setScaleY(1);
        animator.translationY(view.getHeight() / 1.6f)
                .alpha(0)
                .scaleX(0.8f)
                .scaleY(0.8f)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(duration)
                .setStartDelay(delay)
                .start();
    }

    /**
     * Animates the scale from 1 to 0.95 and back to 1, a short dip that marks the grid's switch to
     * the new type's presets.
     */
    private void pulseView(final View view, long delay, long duration) {
        final ValueAnimator animator = ObjectAnimator.ofFloat(1, 0.95f, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float progress = (float) animation.getAnimatedValue();
                view.setScaleX(progress);
                view.setScaleY(progress);
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Runs for 1.5 times the given time, so a 300 ms resource time gives a 450 ms pulse.
        animator.setDuration((long) (duration * 1.5f))
                .setStartDelay(delay);
        animator.start();
    }

    private void fadeInWithScale(final View view, long delay, long duration) {
        final ViewPropertyAnimator animator = view.animate();
        animator.cancel();
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0);
        view.setScaleX(0.8f);
        view.setScaleY(0.8f);
        animator.alpha(1)
                .scaleX(1)
                .scaleY(1)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(duration)
                .setStartDelay(delay)
                .setListener(null)
                .start();
    }

    /**
     * Unlike fadeOut, it does not force VISIBLE first, so an already hidden view stays hidden
     * while its alpha and scale animate. It is still set INVISIBLE at the end.
     */
    private void fadeOutWithScale(final View view, long delay, long duration) {
        final ViewPropertyAnimator animator = view.animate();
        animator.cancel();
        view.setAlpha(1);
        view.setScaleX(1);
        view.setScaleY(1);
        animator.alpha(0)
                .scaleX(0.8f)
                .scaleY(0.8f)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(duration)
                .setStartDelay(delay)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(INVISIBLE);
                    }
                })
                .start();
    }

    /**
     * The bar's tag stores the last applied alpha as a string, which separates the first call
     * (null tag) from later ones. The first call, or a call during a drag, sets the bar and label
     * at once. A later call with a new value animates from the bar's current position. An alpha of
     * 0.5 shows a label of 50 and puts the bar at half its maximum.
     */
    protected void updateOpacity(final SeekBar seekBar, final TextView label, float alpha) {
        // Clamped to the 0 to 1 range first, so 1.3 is shown and stored in the tag as 1.0, a 100
        // label.
        alpha = Math.max(Math.min(1.0f, alpha), 0.0f);
        final String currentAlpha = (String) seekBar.getTag();
        final String newAlpha = String.valueOf(alpha);

        // An equal value starts no animator, so repeated layouts with the same opacity leave the
        // bar where it is.
        if (currentAlpha != null && !userSeeking) {
            if (!newAlpha.equals(currentAlpha)) {
                seekBar.setTag(newAlpha);
                // Starts from the bar's current progress converted back to alpha, so a redraw that
                // interrupts an earlier animation continues from where the thumb is.
                final ValueAnimator animator = ValueAnimator.ofFloat(seekBar.getProgress() / settings.getAlphaSeekBarMax(), alpha);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        final float value = (float) animation.getAnimatedValue();
                        seekBar.setProgress((int) (value * settings.getAlphaSeekBarMax()));
                        label.setText(getContext().getString(R.string.circle_opacity, (int) (value * 100)));
                    }
                });
                animator.setDuration(getResources().getInteger(R.integer.config_quickerMediumAnimTime));
                animator.start();
            }
        } else {
            // During a drag this writes the value the user set, which keeps the tag in step
            // without an animator moving the thumb.
            seekBar.setTag(newAlpha);
            seekBar.setProgress((int) (alpha * settings.getAlphaSeekBarMax()));
            label.setText(getContext().getString(R.string.circle_opacity, (int) (alpha * 100)));
        }
    }

    /**
     * ObjectAnimator drives the view's color property through setColor on each frame, and
     * ArgbEvaluator blends each channel, including alpha, between the two colours.
     */
    protected void animateColor(final CircleView view, int color) {
        if (view.getColor() != color) {
            final ObjectAnimator animator = ObjectAnimator.ofObject(view, "color", new ArgbEvaluator(), view.getColor(), color);
            animator.setDuration(getResources().getInteger(R.integer.config_quickerMediumAnimTime));
            animator.start();
        }
    }

    /**
     * Fades the indicator in and dims the preview to 0.1 over one second. The set is kept in
     * imageAnimator so that hideImageProgress or a new pick can end it.
     */
    protected void showImageProgress() {
        imagePreviewProgress.setVisibility(View.VISIBLE);
        imageAnimator = new AnimatorSet();
        imageAnimator.setDuration(1000);
        imageAnimator.playTogether(ObjectAnimator.ofFloat(imagePreviewProgress, "alpha", 0, 1), ObjectAnimator.ofFloat(imagePreview, "alpha", 1, 0.1f));
        imageAnimator.start();
    }

    /**
     * Ending the show set first moves the alpha values to its end state. The reverse set then
     * fades the indicator out and restores the preview, and the indicator is made INVISIBLE only
     * when this set ends.
     */
    protected void hideImageProgress() {
        if (imageAnimator != null) {
            imageAnimator.end();
        }
        imageAnimator = new AnimatorSet();
        imageAnimator.setDuration(1000);
        imageAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                imagePreviewProgress.setVisibility(View.INVISIBLE);
            }
        });
        imageAnimator.playTogether(ObjectAnimator.ofFloat(imagePreviewProgress, "alpha", 1, 0), ObjectAnimator.ofFloat(imagePreview, "alpha", 0.1f, 1));
        imageAnimator.start();
    }

    /**
     * Carries the image job identifier along with the superclass state, so a recreated panel can
     * restore its progress indicator.
     */
    protected static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        String imageUri;

        public SavedState(Parcel in) {
            super(in);
            // Read after super(in) because writeToParcel writes the string after the superclass
            // fields. The two orders must stay matched.
            imageUri = in.readString();
        }

        public SavedState(Parcelable superState, String imageUri) {
            super(superState);
            this.imageUri = imageUri;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(imageUri);
        }
    }
}
