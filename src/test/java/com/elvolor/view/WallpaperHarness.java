package com.elvolor.view;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.elvolor.model.ContentConfig;
import com.elvolor.model.ContentView;
import com.elvolor.model.ImageHolder;
import com.rk.elvolor.ProductiveWallpaperService;
import com.rk.elvolor.util.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the wallpaper as the system does: the service's engine on a 1080x1920 surface, made
 * visible. Reads what the engine drew through its own fields.
 */
public class WallpaperHarness {
    static final int WIDTH = 1080;
    static final int HEIGHT = 1920;

    public final WallpaperService.Engine engine;
    public final ElvoLorView view;
    public final AppConfig settings;

    public WallpaperHarness() {
        ProductiveWallpaperService service = Robolectric.buildService(ProductiveWallpaperService.class).create().get();
        engine = service.onCreateEngine();
        view = (ElvoLorView) field(engine, "renderer");
        settings = view.settings;
    }

    /** Leaves only the given content type enabled, as the settings screen saves it. */
    public WallpaperHarness only(int type) {
        List<ContentConfig> others = new ArrayList<>();
        for (ContentConfig config : settings.getAllContentConfigs()) {
            if (config.getType() == type) {
                settings.setContentConfigsEnabled(java.util.Collections.singletonList(config), true);
            } else {
                others.add(config);
            }
        }
        settings.setContentConfigsEnabled(others, false);
        return this;
    }

    public WallpaperHarness show() {
        // The bus outlives a test; its sticky content list is made this test's own.
        settings.postContentConfigs();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
        engine.onVisibilityChanged(true);
        idle();
        return this;
    }

    public void hide() {
        engine.onVisibilityChanged(false);
        engine.onDestroy();
    }

    /** Runs the main looper, and lets the refresh and drawing threads finish, until done. */
    public static void waitFor(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!done.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(5);
            try {
                Thread.sleep(5);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /** The texts drawn into the engine's content bitmap so far. */
    public List<String> drawnTexts() {
        List<String> texts = new ArrayList<>();
        Canvas canvas = (Canvas) field(view, "canvas");
        if (canvas != null) {
            ShadowLegacyCanvas shadow = Shadow.extract(canvas);
            for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
                texts.add(shadow.getDrawnTextEvent(i).text);
            }
        }
        return texts;
    }

    /** Waits until the content bitmap has been drawn with a text containing the given one. */
    public void waitForText(final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String drawn : drawnTexts()) {
                    if (drawn.contains(text)) return true;
                }
                return false;
            }
        });
    }

    /** Waits until one of the texts (e.g. the minute before and after a tick) has been drawn. */
    public void waitForAnyText(final String... options) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String drawn : drawnTexts()) {
                    for (String text : options) {
                        if (drawn.contains(text)) return true;
                    }
                }
                return false;
            }
        });
    }

    public ContentView currentContent() {
        try {
            Method method = ElvoLorView.class.getDeclaredMethod("currentContent");
            method.setAccessible(true);
            return (ContentView) method.invoke(view);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits for the content bitmap the engine has drawn and handed to its GL renderer. */
    public Bitmap contentBitmap() {
        final Object renderer = renderer();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return field(renderer, "imageHolder") != null;
            }
        });
        return ((ImageHolder) field(renderer, "imageHolder")).bitmap;
    }

    public Object renderer() {
        return field(view, "renderer");
    }

    public static Object field(Object target, String name) {
        Class<?> type = target.getClass();
        while (type != null) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }
}
