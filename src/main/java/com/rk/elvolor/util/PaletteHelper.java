package com.rk.elvolor.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.c.b_2;
import android.support.v7.c.c_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PaletteHelper {

    /**
     * The three profiles registered here are the same instances selectSwatch queries afterwards,
     * in the same order of preference.
     */
    public static android.support.v7.c.b_2 createPalette(Bitmap bitmap){
        return b_2.a(bitmap)
                        .a(75)
                        .a(PRIMARY_PROFILE)
                        .a(SECONDARY_PROFILE)
                        .a(TERTIARY_PROFILE)
                        .a()
                        .b();
    }

    /**
     * Bounds are written as fractions of 255, e.g. 100f / 255f ≈ 0.392 and 235f / 255f ≈ 0.922.
     * Static initialisation finishes before createPalette can run, so these fields are never null
     * there.
     */
    static final android.support.v7.c.c_2 PRIMARY_PROFILE = new c_2.a_2()
            .a(100f / 255f)
            .b(235f / 255f)
            .c(1.0f)
            .g(0.24f)
            .d(180f / 255f)
            .e(205f / 255f)
            .f(1.0f)
            .h(0.52f)
            .i(0.24f)
            .a(true)
            .a();
    static final android.support.v7.c.c_2 SECONDARY_PROFILE = new c_2.a_2()
            .a(0f / 255f)
            .b(205f / 255f)
            .c(1.0f)
            .g(0.45f)
            .d(100f / 255f)
            .e(245f / 255f)
            .f(1.0f)
            .h(0.45f)
            .i(0.1f)
            .a(true)
            .a();
    static final android.support.v7.c.c_2 TERTIARY_PROFILE = new c_2.a_2()
            .a(0 / 255f)
            .b(1.0f)
            .c(1.0f)
            .g(0.7f)
            .d(0f / 255f)
            .e(245f / 255f)
            .f(1.0f)
            .h(0.2f)
            .i(0.1f)
            .a(true)
            .a();

    /**
     * Never returns null. The three profiles are tried in order, then selectFallbackSwatch, and
     * last a swatch built from Color.WHITE and 1.
     */
    public static b_2.c_2 selectSwatch(b_2 palette) {
        b_2.c_2 swatch = palette.a(PRIMARY_PROFILE);
        if(swatch == null){
            swatch = palette.a(SECONDARY_PROFILE);
        }
        if(swatch == null){
            swatch = palette.a(TERTIARY_PROFILE);
        }
        if(swatch == null){
            swatch = selectFallbackSwatch(palette);
        }
        if(swatch == null){
            swatch = new b_2.c_2(Color.WHITE, 1);
        }
        return swatch;
    }

    /**
     * e() is drawn over a() on a 1x1 ARGB_8888 bitmap, so any alpha in e() is blended with a()
     * before the pixel is read back.
     */
    public static int toReadableColor(b_2.c_2 swatch){
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(swatch.a());
        canvas.drawColor(swatch.e());
        int color = bitmap.getPixel(0,0);
        float[] hslColor = new float[3];
        android.support.v4.d.a_2.a(color, hslColor);
        // This runs before index 2 is changed, so it tests the original value. Example: index 1 at
        // 0.6 moves halfway to 1 and becomes 0.8.
        if(hslColor[2] < 0.45f && hslColor[1] > 0.40f) {
            hslColor[1] = hslColor[1] + (.5f * (1.0f - hslColor[1]));
        }
        // Below 0.45 the value is halved, and above 0.55 it moves halfway to 1. From 0.45 to 0.55
        // it stays as it is. A halved value stays under 0.45, so the next branch cannot fire as
        // well. Example: 0.4 becomes 0.2, and 0.7 becomes 0.85.
        if(hslColor[2] < 0.45f) {
            hslColor[2] = hslColor[2] - (.5f * hslColor[2]);
        }
        if(hslColor[2] > 0.55f) {
            hslColor[2] = hslColor[2] + (.5f * (1.0f - hslColor[2]));
        }
        // Final clamp to 0.15..0.95. Example: 0.2 is halved to 0.1 and then raised to 0.15.
        hslColor[2] = Math.max(hslColor[2], 0.15f);
        hslColor[2] = Math.min(hslColor[2], 0.95f);
        return android.support.v4.d.a_2.a(hslColor);
    }

    /**
     * The pick from the first three swatches is compared by c() with the pick from the last three.
     * When c() is equal, the first group's pick stays. Returns null only when all six are null.
     */
    private static b_2.c_2 selectFallbackSwatch(b_2 palette) {
        b_2.c_2 fallback = largestSwatch(palette
                , palette.a()
                , palette.b()
                , palette.c());
        b_2.c_2 other = largestSwatch(palette
                , palette.d()
                , palette.e()
                , palette.f());
        if (fallback != null && other != null) {
            fallback = other.c() > fallback.c() ? other : fallback;
        } else if (fallback != null) {
            fallback = fallback;
        } else if (other != null) {
            fallback = other;
        }
        return fallback;
    }

    /**
     * Null entries are dropped, so callers may pass swatches the palette lacks. Returns null when
     * nothing remains.
     */
    private static b_2.c_2 largestSwatch(final b_2 palette, b_2.c_2 ...swatches) {
        List<b_2.c_2> filteredSwatches = new ArrayList<>();
        for(b_2.c_2 possibleSwatch:swatches){
            if(possibleSwatch != null){
                filteredSwatches.add(possibleSwatch);
            }
        }
        if(filteredSwatches.isEmpty()){
            return null;
        }
        // Orders by descending c(); on a tie the palette's own target swatches win.
        return Collections.max(filteredSwatches, new Comparator<b_2.c_2>() {
            @Override
            public int compare(b_2.c_2 lhs, b_2.c_2 rhs) {
                int result = (lhs.c() - rhs.c()) * -1;
                if (result == 0) {
                    // The match is by identity, so only the exact instances for these four targets
                    // win a tie, checked in the order a, b, d, e.
                    b_2.c_2 first = palette.a(c_2.a);
                    b_2.c_2 second = palette.a(c_2.b);
                    b_2.c_2 third = palette.a(c_2.d);
                    b_2.c_2 fourth = palette.a(c_2.e);
                    if (lhs == first) {
                        return 1;
                    }
                    if (rhs == first) {
                        return -1;
                    }
                    if (lhs == second) {
                        return 1;
                    }
                    if (rhs == second) {
                        return -1;
                    }
                    if (lhs == third) {
                        return 1;
                    }
                    if (rhs == third) {
                        return -1;
                    }
                    if (lhs == fourth) {
                        return 1;
                    }
                    if (rhs == fourth) {
                        return -1;
                    }
                }
                return result;
            }
        });
    }
}
