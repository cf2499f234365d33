/*
 * Shows the wallpaper with its default contents, then feeds synthetic MotionEvents straight into
 * the engine's onTouchEvent. The main looper is idled after each gesture, and the test checks
 * which content is current or which activity was started. Gesture behaviour is set by saving a
 * GestureConfig into the settings before touching. Renderer state is read by reflection and polled
 * with WallpaperHarness.waitFor, because the GL thread applies changes on its own schedule.
 */
package com.elvolor.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewConfiguration;

import com.elvolor.model.Appearance;
import com.elvolor.model.BaseContentView;
import com.elvolor.model.ContentConfig;
import com.elvolor.model.GestureAction;
import com.elvolor.model.GestureConfig;
import com.rk.elvolor.DialogViewerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Touches on the circle switch or trigger the content as the gesture configs say, and settings
 * and home-screen offsets reach the GL renderer's frames.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperEngineTest {
    // The circle's centre with the default appearance on a 1080x1920 surface.
    private static final float CX = 540f;
    /**
     * Every touch lands on this point, so a gesture always starts on the circle.
     */
    private static final float CY = 960f;
    private WallpaperHarness wallpaper;

    @Before
    public void setUp() {
        // Time, calendar, motto and symbol are enabled by default, in that order.
        wallpaper = new WallpaperHarness().show();
    }

    @After
    public void tearDown() {
        // Each test shows a new harness, and this hides it and destroys the engine again.
        wallpaper.hide();
    }

    @Test
    public void pullingTheCircleDownShowsTheNextContent() {
        drag(+300f);
        // Time is the current content first, so one pull down moves on to calendar, the next in
        // the list.
        assertEquals(ContentConfig.TYPE_CALENDAR, currentType());
    }

    @Test
    public void pullingTheCircleUpShowsThePreviousContent() {
        drag(-300f);
        // Pulling up from the first content, time, wraps round to the last one, symbol.
        assertEquals(ContentConfig.TYPE_SYMBOL, currentType());
    }

    @Test
    public void doubleTapTriggersTheContentsAction() {
        drag(+300f);
        drag(+300f);
        // Two pulls down move past calendar to the motto, whose action opens DialogViewerActivity.
        assertEquals(ContentConfig.TYPE_FREE_TEXT, currentType());
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, CX, CY);
        touch(t + 50, MotionEvent.ACTION_UP, CX, CY);
        // The second tap comes 150 ms after the first, inside the double-tap window.
        touch(t + 150, MotionEvent.ACTION_DOWN, CX, CY);
        touch(t + 200, MotionEvent.ACTION_UP, CX, CY);
        WallpaperHarness.idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DialogViewerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void twoFingerTapShowsTheNextContent() {
        // Slot 6 is set to NEXT before tapping, so the test does not depend on the default action
        // in that slot.
        setAction(6, GestureAction.NEXT.value);
        twoFingerTap(SystemClock.uptimeMillis());
        // The tap is confirmed once no second one has come within the double-tap timeout.
        SystemClock.sleep(ViewConfiguration.getDoubleTapTimeout());
        WallpaperHarness.idle();
        assertEquals(ContentConfig.TYPE_CALENDAR, currentType());
    }

    @Test
    public void twoFingerDoubleTapTriggersTheContentsAction() {
        setAction(7, GestureAction.TRIGGER.value);
        // These drags move to the motto, as in the single-finger double-tap test, so the trigger
        // opens DialogViewerActivity.
        drag(+300f);
        drag(+300f);
        long t = SystemClock.uptimeMillis();
        twoFingerTap(t);
        // The second two-finger tap starts 150 ms after the first.
        twoFingerTap(t + 150);
        WallpaperHarness.idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DialogViewerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void anAppearanceChangeReachesTheRenderer() {
        // The default mountains are waited for first, so the later wait can only pass after a real
        // change to the gradient.
        waitForField("drawnBackground", Appearance.BACKGROUND_MOUNTAINS);
        wallpaper.settings.getAppearance().backgroundType = Appearance.BACKGROUND_GRADIENT;
        // The appearance is saved on a schedule, and waitFor runs the looper until the renderer
        // draws with the new value.
        wallpaper.settings.scheduleSaveAppearance();
        waitForField("drawnBackground", Appearance.BACKGROUND_GRADIENT);
    }

    @Test
    public void homeScreenOffsetsPanTheBackground() {
        waitForField("drawnBackground", Appearance.BACKGROUND_MOUNTAINS);
        // First page of five: the mountains, 20% wider than the screen, move right by 10%.
        wallpaper.engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
        WallpaperHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                float[] matrix = (float[]) WallpaperHarness.field(wallpaper.renderer(), "backgroundMatrix");
                // Index 12 is the x translation of a column-major 4x4 matrix. The expected value
                // is 540 + 0.1 × 1080 = 648, within half a pixel.
                return Math.abs(matrix[12] - (CX + 0.1f * 1080f)) < 0.5f;
            }
        });
    }

    @Test
    public void aSurfaceThatComesBackIsSetUpAnewForTheRenderer() {
        final Object renderer = wallpaper.renderer();
        waitForField("drawnBackground", Appearance.BACKGROUND_MOUNTAINS);
        // The fill object is captured before the surface goes, so a new object afterwards shows
        // the GL objects were rebuilt.
        final Object fill = WallpaperHarness.field(renderer, "fill");
        SurfaceHolder holder = wallpaper.engine.getSurfaceHolder();
        wallpaper.view.surfaceDestroyed(holder);
        // The surface returns and, as it does, queues the loader's attach event; the lock makes
        // the GL thread see both on one pass.
        synchronized (WallpaperHarness.field(WallpaperHarness.field(wallpaper.view, "glThread"), "lock")) {
            wallpaper.view.surfaceCreated(holder);
        }
        // onSurfaceCreated builds the renderer's GL objects for the new context.
        WallpaperHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A comparison by identity is used, because only a new object proves
                // onSurfaceCreated ran again.
                return WallpaperHarness.field(renderer, "fill") != fill;
            }
        });
    }

    private int currentType() {
        return ((BaseContentView) wallpaper.currentContent()).getConfig().getType();
    }

    /**
     * One drag is a down at the centre, 15 moves 16 ms apart, each dy/15 further (20 px per step
     * for 300), and an up at dy after 256 ms. The looper then runs so the switch takes effect.
     */
    private void drag(float dy) {
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, CX, CY);
        for (int i = 1; i <= 15; i++) {
            touch(t + 16 * i, MotionEvent.ACTION_MOVE, CX, CY + dy * i / 15);
        }
        touch(t + 16 * 16, MotionEvent.ACTION_UP, CX, CY + dy);
        WallpaperHarness.idle();
    }

    private void setAction(int slot, int action) {
        GestureConfig config = wallpaper.settings.getGestureConfig(slot);
        config.action = action;
        // The changed config is saved back so the engine sees the new action.
        wallpaper.settings.saveGestureConfig(config);
    }

    /** Two fingers land on the circle and lift again, 20 px apart. */
    private void twoFingerTap(long t) {
        touch(t, MotionEvent.ACTION_DOWN, CX, CY);
        twoPointers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN);
        twoPointers(t, t + 40, MotionEvent.ACTION_POINTER_UP);
        // The last event is a plain single-pointer up, which ends the gesture for the first
        // finger.
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, CX, CY, 0);
        wallpaper.engine.onTouchEvent(up);
        up.recycle();
    }

    /**
     * Pointer ids are 0 and 1, at x 540 and 560 on the same row.
     */
    private void twoPointers(long down, long time, int action) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = CX + 20f * i;
            coords[i].y = CY;
        }
        // The pointer index 1 shifted into the action marks the second finger as the one going
        // down or up. The other arguments are no meta or button state, unit precision and zero
        // device, edge flags, source and flags.
        MotionEvent event = MotionEvent.obtain(down, time, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
        wallpaper.engine.onTouchEvent(event);
        event.recycle();
    }

    private void touch(long time, int action, float x, float y) {
        // The down time equals the event time, so every event is built as if its gesture began at
        // that moment.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        wallpaper.engine.onTouchEvent(event);
        event.recycle();
    }

    private void waitForField(final String name, final Object value) {
        WallpaperHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // equals is called on the expected value, so a field that is still null just reads
                // as not yet done.
                return value.equals(WallpaperHarness.field(wallpaper.renderer(), name));
            }
        });
    }
}
