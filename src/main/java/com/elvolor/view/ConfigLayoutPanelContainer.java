/*
 * Bottom sheet panel whose three seek bars map the appearance's positionX, positionY and scale
 * linearly onto each bar's progress range. Each progress change is written into the Appearance
 * from appearanceManager and followed by scheduleSaveAppearance; each AppearanceChangedEvent,
 * taken on the main thread while attached, sets the bars back from the stored values. The
 * updatingControls flag keeps the two directions apart, so progress set from the appearance is not
 * written back.
 */
package com.elvolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.elvolor.model.Appearance;
import com.rk.elvolor.R;
import com.rk.elvolor.bus.Bus;
import com.rk.elvolor.bus.Subscriber;
import com.rk.elvolor.bus.event.AppearanceChangedEvent;
import com.rk.elvolor.di.AppComponents;
import com.rk.elvolor.util.AppConfig;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bottom sheet panel placing the circle: horizontal and vertical position and size. Each bar covers
 * the range Appearance declares; a change is written into the appearance and saved.
 */
public class ConfigLayoutPanelContainer extends BottomSheetPanel implements Subscriber, SeekBar.OnSeekBarChangeListener {

    /**
     * Set by ConfigLayoutPanelContainerInjector from init(), which runs inside the super
     * constructor, so it has no initialiser.
     */
    AppConfig appearanceManager;

    private SeekBar positionX;
    private SeekBar positionY;
    private SeekBar scale;
    private boolean updatingControls;

    public ConfigLayoutPanelContainer(Context context) {
        super(context);
    }

    public ConfigLayoutPanelContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Fills appearanceManager, which updateControls in onFinishInflate and every progress
        // change dereference.
        AppComponents.getLayoutPanelComponent().inject(this);
    }

    @Override
    public CharSequence getPanelTitle() {
        return getResources().getString(R.string.layout_panel);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister on detach, so events reach the panel only while it is attached.
        Bus.instance.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Bus.instance.unregister(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        positionX = (SeekBar) findViewById(R.id.layout_position_x);
        positionY = (SeekBar) findViewById(R.id.layout_position_y);
        scale = (SeekBar) findViewById(R.id.layout_scale);
        positionX.setOnSeekBarChangeListener(this);
        positionY.setOnSeekBarChangeListener(this);
        scale.setOnSeekBarChangeListener(this);

        // Shows the stored values before any event arrives.
        updateControls();
    }

    /**
     * Follows the appearance after each save and after a reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AppearanceChangedEvent event) {
        updateControls();
    }

    private void updateControls() {
        Appearance appearance = appearanceManager.getAppearance();
        // setProgress calls onProgressChanged; the flag makes it return early instead of writing
        // the same values back and scheduling a save.
        updatingControls = true;
        positionX.setProgress(toProgress(positionX, appearance.positionX, Appearance.POSITION_MIN, Appearance.POSITION_MAX));
        positionY.setProgress(toProgress(positionY, appearance.positionY, Appearance.POSITION_MIN, Appearance.POSITION_MAX));
        scale.setProgress(toProgress(scale, appearance.scale, Appearance.SCALE_MIN, Appearance.SCALE_MAX));
        updatingControls = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (updatingControls) return;
        Appearance appearance = appearanceManager.getAppearance();
        if (seekBar == positionX) {
            appearance.positionX = toValue(seekBar, Appearance.POSITION_MIN, Appearance.POSITION_MAX);
        } else if (seekBar == positionY) {
            appearance.positionY = toValue(seekBar, Appearance.POSITION_MIN, Appearance.POSITION_MAX);
        } else {
            appearance.scale = toValue(seekBar, Appearance.SCALE_MIN, Appearance.SCALE_MAX);
        }
        // Called on each progress change, so a drag schedules a save per step.
        appearanceManager.scheduleSaveAppearance();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private static int toProgress(SeekBar bar, float value, float min, float max) {
        // Clamping first keeps an out-of-range stored value at an end of the bar instead of giving
        // progress outside 0 to getMax.
        value = Math.max(min, Math.min(max, value));
        // Example: for a range of -1 to 1 and bar max 100, the value 0.5 gives (1.5 / 2) * 100 =
        // 75.
        return Math.round((value - min) / (max - min) * bar.getMax());
    }

    private static float toValue(SeekBar bar, float min, float max) {
        // Inverse of toProgress: progress 75 of 100 over -1 to 1 gives -1 + 2 * 75 / 100 = 0.5.
        return min + (max - min) * bar.getProgress() / bar.getMax();
    }
}
