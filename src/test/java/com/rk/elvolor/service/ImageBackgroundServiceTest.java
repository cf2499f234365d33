/*
 * Drives the photo-background flow end to end under Robolectric and checks the outcome in three
 * places: the saved Appearance settings, the events posted on Bus, and the decoder the wallpaper
 * renderer shows. pick() enqueues a file uri, takes the service intent Robolectric recorded, runs
 * onHandleIntent on the test thread, then idles the harness. waitForBackground() polls the
 * renderer until its background changes. The cases cover a normal pick, palette colour choice,
 * EXIF rotation, an unreadable file and a file outside the app without storage permission.
 */
package com.rk.elvolor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;

import com.elvolor.model.Appearance;
import com.elvolor.view.WallpaperHarness;
import com.rk.elvolor.bus.Bus;
import com.rk.elvolor.bus.Subscriber;
import com.rk.elvolor.bus.event.ImageSaveFailedEvent;
import com.rk.elvolor.bus.event.ImageEvent;
import com.rk.elvolor.bus.event.ImageSavedEvent;
import com.rk.elvolor.util.AppConfig;
import com.rk.elvolor.util.background.RegionDecoder;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * The photo background as the settings panel starts it: ImageBackgroundService.enqueue with the
 * picked uri, the worker's onHandleIntent, then the wallpaper showing the result.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageBackgroundServiceTest {
    /**
     * Opaque, with red 0xe0, green 0x80 and blue 0x20; every test image is drawn in it, so the
     * shape colour the palette picks can be compared against it.
     */
    private static final int ORANGE = 0xffe08020;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance for each test, so these counters start at zero every time.
     */
    private final Events events = new Events();
    private WallpaperHarness wallpaper;
    private AppConfig settings;
    private RegionDecoder defaultBackground;

    /**
     * Counts saved and failed events and keeps the last ImageEvent, which the permission test
     * reads for the permission it asks for.
     */
    public static class Events implements Subscriber {
        int saved, failed;
        ImageEvent image;

        @Subscribe
        public void onEvent(ImageSavedEvent event) {
            saved++;
        }

        @Subscribe
        public void onEvent(ImageSaveFailedEvent event) {
            failed++;
        }

        @Subscribe
        public void onEvent(ImageEvent event) {
            image = event;
        }
    }

    @Before
    public void setUp() {
        wallpaper = new WallpaperHarness();
        settings = wallpaper.settings;
        settings.getAppearance().backgroundType = Appearance.BACKGROUND_IMAGE;
        wallpaper.show();
        // The default image is shown first.
        defaultBackground = waitForBackground(null);
        // Registered only after the default background is showing; tearDown unregisters it because
        // Bus.instance outlives each test.
        Bus.instance.register(events);
    }

    @After
    public void tearDown() {
        Bus.instance.unregister(events);
        wallpaper.hide();
    }

    @Test
    public void aPickedImageBecomesTheBackgroundInThePalettesColours() throws Exception {
        // Plays the part of a previously saved copy, so the test can check that a new pick
        // replaces it and deletes it.
        File old = new File(app.getFilesDir(), "old-wallpaper");
        assertTrue(old.createNewFile());
        settings.getAppearance().imageUriLocal = Uri.fromFile(old).toString();

        pick(image(new File(app.getCacheDir(), "picked.jpg"), 64, 48, 0));

        Appearance appearance = settings.getAppearance();
        assertNotEquals(Uri.fromFile(old).toString(), appearance.imageUriLocal);
        assertTrue(new File(Uri.parse(appearance.imageUriLocal).getPath()).exists());
        assertFalse(old.exists());
        assertClose(ORANGE, appearance.imageShapeColor);
        assertEquals(1, events.saved);
        // Waits for a decoder other than the default one; a width of 64 shows that the decoder
        // holds the picked image.
        RegionDecoder shown = waitForBackground(defaultBackground);
        assertEquals(64, shown.getWidth());
    }

    @Test
    public void theShapeTakesTheImagesLargestColour() throws Exception {
        // Three quarters orange, a quarter dark red: the palette's own vibrant and dark vibrant
        // swatches take both, so the larger one is picked among them.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, x < 48 ? ORANGE : 0xff801010);
            }
        }
        File file = new File(app.getCacheDir(), "two-colours.png");
        ImageIO.write(image, "png", file);

        pick(file);

        assertClose(ORANGE, settings.getAppearance().imageShapeColor);
    }

    @Test
    public void aRotatedPhotoKeepsItsOrientation() throws Exception {
        // The file is stored 64 by 48, and ROTATE_90 swaps the axes, so the decoder must report 48
        // wide and 64 high.
        pick(image(new File(app.getCacheDir(), "portrait.jpg"), 64, 48, ExifInterface.ORIENTATION_ROTATE_90));
        RegionDecoder shown = waitForBackground(defaultBackground);
        assertEquals(48, shown.getWidth());
        assertEquals(64, shown.getHeight());
    }

    @Test
    public void aFileThatCantBeReadKeepsThePreviousBackgroundAndReportsTheFailure() {
        String previous = settings.getAppearance().imageUriLocal;

        // gone.jpg is never written, so reading it fails.
        pick(new File(app.getCacheDir(), "gone.jpg"));

        assertEquals(previous, settings.getAppearance().imageUriLocal);
        assertEquals(1, events.failed);
        assertEquals(0, events.saved);
        // list() gives null when the wallpapers directory does not exist, and that counts as no
        // copy left.
        String[] copies = new File(app.getFilesDir(), "wallpapers").list();
        assertTrue(copies == null || copies.length == 0);
    }

    @Test
    public void aPhotoOutsideTheAppWithoutStoragePermissionAsksForIt() throws Exception {
        String previous = settings.getAppearance().imageUriLocal;
        // createTempFile puts the file in java.io.tmpdir, outside the app's files and cache
        // directories.
        File outside = File.createTempFile("shared", ".jpg");
        outside.deleteOnExit();

        pick(image(outside, 64, 48, 0));

        assertNotNull(events.image);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, events.image.permission);
        assertEquals(previous, settings.getAppearance().imageUriLocal);
        assertEquals(0, events.failed + events.saved);
        // Besides leaving the settings and save counters untouched, the request must leave no work
        // queued in the service.
        assertFalse(ImageBackgroundService.hasPendingTasks());
    }

    private void pick(File file) {
        ImageBackgroundService.enqueue(app, Uri.fromFile(file));
        // Under Robolectric, enqueue only records the started service intent, so the test fetches
        // it and drives the service by hand; idle() then lets whatever the worker posted take
        // effect.
        Intent intent = shadowOf(app).getNextStartedService();
        ImageBackgroundService service = Robolectric.buildService(ImageBackgroundService.class, intent)
                .create().get();
        service.onHandleIntent(intent);
        WallpaperHarness.idle();
    }

    /**
     * Polls the renderer's background field until it holds a decoder that is not the same object
     * as previous; passing null accepts the first decoder. Returns that decoder.
     */
    private RegionDecoder waitForBackground(final RegionDecoder previous) {
        final Object renderer = wallpaper.renderer();
        WallpaperHarness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Object shown = WallpaperHarness.field(renderer, "background");
                return shown != null && shown != previous;
            }
        });
        return (RegionDecoder) WallpaperHarness.field(renderer, "background");
    }

    /** A solid orange JPEG, optionally tagged with an EXIF orientation. */
    private static File image(File file, int width, int height, int orientation) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, ORANGE);
            }
        }
        ImageIO.write(image, "jpg", file);
        // An orientation of 0 writes no tag and leaves the JPEG as ImageIO wrote it.
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return file;
    }

    /**
     * Each of red, green and blue must be within 15 of the expected value, and alpha is ignored.
     * For example, with an expected red of 0xe0 (224), an actual 210 passes and 208 fails. The
     * failure message shows the actual colour in hex.
     */
    private static void assertClose(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 16
                && Math.abs(Color.green(expected) - Color.green(actual)) < 16
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16);
    }
}
