package com.elvolor.view;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.rk.elvolor.ConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start under Robolectric, its host here (README: "Start"): the Application, the
 * wallpaper service's engine on a surface made visible, and the launcher activity. Writes a PNG of
 * what each shows under target/ and prints the paths. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        WallpaperHarness wallpaper = new WallpaperHarness().show();
        write(wallpaper.contentBitmap(), "wallpaper-content.png");
        wallpaper.hide();

        ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        WallpaperHarness.idle();
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        write(screen, "settings-screen.png");
    }

    private static void write(Bitmap bitmap, String name) throws Exception {
        File file = new File(System.getProperty("target.dir", "target"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Wrote " + file.getAbsolutePath());
    }
}
