/*
 * Drives the settings activity under Robolectric. Each test clicks a panel button, works that
 * panel's widgets, then checks what the screen shows and what activity.configManager has stored.
 * The main looper is paused, so each interaction is followed by idling it for some simulated time;
 * this runs posted work and advances the clock that delayed work waits on. A fresh activity is
 * built before each test and destroyed after it. The helpers reach into rows by child index, so
 * they depend on the row layouts as they stand.
 */
package com.rk.elvolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvolor.model.Appearance;
import com.elvolor.model.ContentConfig;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.rk.elvolor.bus.Bus;
import com.rk.elvolor.bus.Subscriber;
import com.rk.elvolor.bus.event.ContentListEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The four panels of the settings screen, each opened with its button.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigPanelsTest {

    /**
     * Kept so tearDown can take this same activity through pause, stop and destroy.
     */
    private ActivityController<ConfigActivity> controller;
    private ConfigActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(ConfigActivity.class).setup();
        activity = controller.get();
        // Runs the work that setup leaves queued, so each test starts from a settled screen.
        idle(Duration.ofMillis(100));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Idling for a duration also fires delayed messages that fall due within that span, not just
     * those already queued.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Gives whatever the click posts, delayed or not, up to two simulated seconds to run before
     * the test goes on.
     */
    private void open(int buttonId) {
        activity.findViewById(buttonId).performClick();
        idle(Duration.ofSeconds(2));
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not bound, so this
     * throws a NullPointerException unless the row is laid out.
     */
    private ViewGroup row(int recyclerId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(recyclerId);
        return (ViewGroup) list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The action line of a gesture row. */
    private String gestureSubtitle(int position) {
        // The subtitle is the second child of the row's second child, so a change to the row
        // layout breaks this lookup.
        return ((TextView) ((ViewGroup) row(R.id.gesture_recycler_view, position).getChildAt(1)).getChildAt(1)).getText().toString();
    }

    /** What the preview receives: the sticky list of contents. */
    public static class ContentListCatcher implements Subscriber {
        /**
         * Holds the latest ContentListEvent delivered, and stays null until one arrives.
         */
        ContentListEvent last;

        @Subscribe(sticky = true)
        public void onEvent(ContentListEvent event) {
            last = event;
        }
    }

    @Test
    public void switchingContentOffSavesItAndTheWallpaperListFollows() {
        open(R.id.btn_panel_content);
        assertTrue(activity.configManager.getContentConfig(ContentConfig.TYPES[0]).isEnabled());

        // The row's switch.
        row(R.id.content_recycler_view, 0).getChildAt(2).performClick();
        // The switch is the row's third child; the short idle lets the change be saved and the new
        // list posted before the checks.
        idle(Duration.ofMillis(100));

        assertFalse(activity.configManager.getContentConfig(ContentConfig.TYPES[0]).isEnabled());
        // With a sticky subscription, registering hands the catcher the last event of its type at
        // once. It reads the current list and is unregistered straight away, so it stays out of
        // later posts.
        ContentListCatcher catcher = new ContentListCatcher();
        Bus.instance.register(catcher);
        Bus.instance.unregister(catcher);
        assertFalse(catcher.last.items.get(0).isEnabled());
    }

    @Test
    public void aPanelOpensAgainAtTheTopOfItsList() {
        // Each pair is a panel's button and its RecyclerView; only the content and gesture panels
        // are checked.
        int[][] panels = {{R.id.btn_panel_content, R.id.content_recycler_view}, {R.id.btn_panel_gestures, R.id.gesture_recycler_view}};
        for (int[] panel : panels) {
            open(panel[0]);
            RecyclerView list = (RecyclerView) activity.findViewById(panel[1]);
            // Scrolling to the last item and idling shows the bottom of the list, after which the
            // first row must be unbound; this needs a list longer than one screen.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle(Duration.ofMillis(100));
            assertEquals(null, list.findViewHolderForAdapterPosition(0));
            // After two more clicks of the same button the first row must be bound again, meaning
            // the list is back at its top.
            open(panel[0]);
            open(panel[0]);
            assertTrue(list.findViewHolderForAdapterPosition(0) != null);
        }
    }

    @Test
    public void backgroundTypeAndPresetChangeTheAppearance() {
        open(R.id.btn_panel_appearance);

        // The type is picked first. The grid's fifth cell, index 4, is then expected to apply both
        // the preset and the shape colour of WAVES_DEFAULTS[4].
        activity.findViewById(R.id.rb_waves).performClick();
        idle(Duration.ofMillis(500));
        ((ViewGroup) activity.findViewById(R.id.appearance_grid)).getChildAt(4).performClick();
        idle(Duration.ofMillis(500));

        Appearance appearance = activity.configManager.getAppearance();
        assertEquals("WAVES", appearance.backgroundType);
        // Besides the stored string, the radio button must show the chosen type through its
        // activated state.
        assertTrue(activity.findViewById(R.id.rb_waves).isActivated());
        assertEquals(Appearance.WAVES_DEFAULTS[4].wavesPreset, appearance.wavesPreset);
        assertEquals(Appearance.WAVES_DEFAULTS[4].wavesShapeColor, appearance.wavesShapeColor);
    }

    @Test
    public void aVerticalDragOverTheAppearanceOptionsGoesToTheirScrollView() {
        open(R.id.btn_panel_appearance);
        // The options ScrollView is the panel's first child; its size comes from the activity's
        // layout pass, and the touch points are its centre.
        ScrollView scroll = (ScrollView) ((ViewGroup) activity.findViewById(R.id.panel_appearance)).getChildAt(0);
        float x = scroll.getWidth() / 2f;
        float y = scroll.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();

        scroll.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));

        // A move of 100 pixels up from the down point is a vertical drag past the touch slop, so
        // the ScrollView must claim the gesture instead of leaving it to its children.
        assertTrue(scroll.onInterceptTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 100, 0)));
    }

    @Test
    public void pickedColourApplies() {
        open(R.id.btn_panel_appearance);
        // The adjust button is clicked before the shape colour button; the latter opens a dialog
        // found by the tag shape-color.
        activity.findViewById(R.id.btn_adjust).performClick();
        idle(Duration.ofMillis(500));
        activity.findViewById(R.id.btn_shape_color).performClick();
        idle(Duration.ofMillis(500));

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("shape-color");
        ColorPicker picker = (ColorPicker) dialog.getView().findViewById(R.id.picker);
        picker.setColor(0xFFFF0000);
        // The expected value is read back from the picker rather than taken from the literal, so
        // the check holds whatever form the picker keeps the colour in.
        int picked = picker.getColor();
        dialog.getView().findViewById(R.id.dialogPositiveButton).performClick();
        idle(Duration.ofSeconds(1));

        // The chosen colour must be stored in mountainsShapeColor and shown on the CircleView
        // swatch.
        assertEquals(picked, activity.configManager.getAppearance().mountainsShapeColor);
        assertEquals(picked, ((com.elvolor.view.CircleView) activity.findViewById(R.id.shape_color)).getColor());
    }

    @Test
    public void newGestureActionIsSavedOnItsRow() {
        open(R.id.btn_panel_gestures);
        // Read before the change so the test can tell that the row's text was refreshed.
        String before = gestureSubtitle(0);

        row(R.id.gesture_recycler_view, 0).performClick();
        idle(Duration.ofMillis(500));
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("select-gesture-action")).getDialog();
        ListView options = dialog.getListView();
        // Tap (action 1) lists the actions 1, 2 and 3; position 1 is action 2.
        options.performItemClick(options.getChildAt(1), 1, options.getItemIdAtPosition(1));
        idle(Duration.ofMillis(500));

        // A new AppConfig reads the stored settings afresh, so this proves action 2 was saved and
        // not just held in memory. Gesture 2 keeping action 4 shows the other rows are untouched.
        assertEquals(2, new com.rk.elvolor.util.AppConfig(activity, activity.billing).getGestureConfig(1).action);
        assertEquals(4, activity.configManager.getGestureConfig(2).action);
        // Choosing an option must dismiss the dialog.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("select-gesture-action"));
        assertNotEquals(before, gestureSubtitle(0));
    }

    @Test
    public void layoutPanelMovesAndSizesTheCircle() {
        open(R.id.btn_panel_layout);

        ((SeekBar) activity.findViewById(R.id.layout_position_x)).setProgress(100);
        ((SeekBar) activity.findViewById(R.id.layout_position_y)).setProgress(75);
        ((SeekBar) activity.findViewById(R.id.layout_scale)).setProgress(0);
        // Expected mapping: x progress 100 gives POSITION_MAX, y progress 75 gives a position of
        // 0.5, and scale progress 0 gives SCALE_MIN.
        idle(Duration.ofMillis(500));

        Appearance appearance = activity.configManager.getAppearance();
        assertEquals(Appearance.POSITION_MAX, appearance.positionX, 0.001f);
        assertEquals(0.5f, appearance.positionY, 0.001f);
        assertEquals(Appearance.SCALE_MIN, appearance.scale, 0.001f);
    }
}
