/*
 * Reduces a bitmap to one display colour. createPalette quantises it into at most 75 colours and
 * scores them against three custom targets. selectSwatch takes the first of those targets that
 * matched, then the most populous of the six standard swatches, then plain white. toReadableColor
 * turns the chosen swatch into a colour pushed away from mid lightness. clearFilters removes the
 * library's default filter, so near-black and near-white colours can still be chosen.
 */
package com.rk.elvolor.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PaletteHelper {

    public static android.support.v7.graphics.Palette createPalette(Bitmap bitmap){
        return Palette.from(bitmap)
                        .maximumColorCount(75)
                        .addTarget(PRIMARY_PROFILE)
                        .addTarget(SECONDARY_PROFILE)
                        .addTarget(TERTIARY_PROFILE)
                        .clearFilters()
                        .generate();
    }

    /**
     * The fractions are in 0-255 steps: this target accepts saturation from about 0.39 and
     * lightness from about 0.71, aims at about 0.92 saturation and 0.80 lightness, and weights
     * lightness most. Because it is exclusive, a swatch already matched to an earlier target is
     * not reused, so each profile can yield a different swatch.
     */
    static final android.support.v7.graphics.Target PRIMARY_PROFILE = new Target.Builder()
            .setMinimumSaturation(100f / 255f)
            .setTargetSaturation(235f / 255f)
            .setMaximumSaturation(1.0f)
            .setSaturationWeight(0.24f)
            .setMinimumLightness(180f / 255f)
            .setTargetLightness(205f / 255f)
            .setMaximumLightness(1.0f)
            .setLightnessWeight(0.52f)
            .setPopulationWeight(0.24f)
            .setExclusive(true)
            .build();
    /**
     * Any saturation and any lightness from about 0.39 qualify, aiming at about 0.80 saturation
     * and near-white 0.96 lightness, with those two weighted equally.
     */
    static final android.support.v7.graphics.Target SECONDARY_PROFILE = new Target.Builder()
            .setMinimumSaturation(0f / 255f)
            .setTargetSaturation(205f / 255f)
            .setMaximumSaturation(1.0f)
            .setSaturationWeight(0.45f)
            .setMinimumLightness(100f / 255f)
            .setTargetLightness(245f / 255f)
            .setMaximumLightness(1.0f)
            .setLightnessWeight(0.45f)
            .setPopulationWeight(0.1f)
            .setExclusive(true)
            .build();
    /**
     * With no lower bounds every remaining swatch falls in range, so this only misses when no
     * unclaimed swatch is left; saturation dominates the score at 0.7.
     */
    static final android.support.v7.graphics.Target TERTIARY_PROFILE = new Target.Builder()
            .setMinimumSaturation(0 / 255f)
            .setTargetSaturation(1.0f)
            .setMaximumSaturation(1.0f)
            .setSaturationWeight(0.7f)
            .setMinimumLightness(0f / 255f)
            .setTargetLightness(245f / 255f)
            .setMaximumLightness(1.0f)
            .setLightnessWeight(0.2f)
            .setPopulationWeight(0.1f)
            .setExclusive(true)
            .build();

    /**
     * Never returns null: the last step makes a white swatch with population 1.
     */
    public static Palette.Swatch selectSwatch(Palette palette) {
        Palette.Swatch swatch = palette.getSwatchForTarget(PRIMARY_PROFILE);
        if(swatch == null){
            swatch = palette.getSwatchForTarget(SECONDARY_PROFILE);
        }
        if(swatch == null){
            swatch = palette.getSwatchForTarget(TERTIARY_PROFILE);
        }
        if(swatch == null){
            swatch = selectFallbackSwatch(palette);
        }
        if(swatch == null){
            swatch = new Palette.Swatch(Color.WHITE, 1);
        }
        return swatch;
    }

    /**
     * getBodyTextColor() is drawn over getRgb() on a 1x1 ARGB_8888 bitmap, so any alpha in it is blended with getRgb()
     * before the pixel is read back.
     */
    public static int toReadableColor(Palette.Swatch swatch){
        // Compositing on a one-pixel canvas gives the opaque colour of the text as it would appear
        // over the swatch.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(swatch.getRgb());
        canvas.drawColor(swatch.getBodyTextColor());
        int color = bitmap.getPixel(0,0);
        // After colorToHSL, index 1 is saturation and index 2 is lightness, both in 0..1.
        float[] hslColor = new float[3];
        android.support.v4.graphics.ColorUtils.colorToHSL(color, hslColor);
        // Dark, saturated colours move halfway toward full saturation, e.g. S 0.6 becomes 0.8;
        // this test uses the lightness from before it is changed below.
        if(hslColor[2] < 0.45f && hslColor[1] > 0.40f) {
            hslColor[1] = hslColor[1] + (.5f * (1.0f - hslColor[1]));
        }
        // Dark colours have their lightness halved, e.g. 0.40 becomes 0.20, while light ones above
        // 0.55 move halfway to 1, e.g. 0.70 becomes 0.85; lightness from 0.45 to 0.55 is left as
        // is.
        if(hslColor[2] < 0.45f) {
            hslColor[2] = hslColor[2] - (.5f * hslColor[2]);
        }
        if(hslColor[2] > 0.55f) {
            hslColor[2] = hslColor[2] + (.5f * (1.0f - hslColor[2]));
        }
        // The clamp to 0.15..0.95 catches the extremes, e.g. 0.25 halves to 0.125 and is raised to
        // 0.15, and 0.98 moves to 0.99 and is cut to 0.95.
        hslColor[2] = Math.max(hslColor[2], 0.15f);
        hslColor[2] = Math.min(hslColor[2], 0.95f);
        return android.support.v4.graphics.ColorUtils.HSLToColor(hslColor);
    }

    /**
     * The pick from the first three swatches is compared by getPopulation() with the pick from the last three.
     * When getPopulation() is equal, the first group's pick stays. Returns null only when all six are null.
     */
    private static Palette.Swatch selectFallbackSwatch(Palette palette) {
        Palette.Swatch fallback = largestSwatch(palette
                , palette.getVibrantSwatch()
                , palette.getLightVibrantSwatch()
                , palette.getDarkVibrantSwatch());
        Palette.Swatch other = largestSwatch(palette
                , palette.getMutedSwatch()
                , palette.getLightMutedSwatch()
                , palette.getDarkMutedSwatch());
        if (fallback != null && other != null) {
            fallback = other.getPopulation() > fallback.getPopulation() ? other : fallback;
        } else if (fallback != null) {
            fallback = fallback;
        } else if (other != null) {
            fallback = other;
        }
        return fallback;
    }

    /**
     * Nulls are dropped first; with none left it returns null, which selectFallbackSwatch relies
     * on.
     */
    private static Palette.Swatch largestSwatch(final Palette palette, Palette.Swatch ...swatches) {
        List<Palette.Swatch> filteredSwatches = new ArrayList<>();
        for(Palette.Swatch possibleSwatch:swatches){
            if(possibleSwatch != null){
                filteredSwatches.add(possibleSwatch);
            }
        }
        if(filteredSwatches.isEmpty()){
            return null;
        }
        // The largest getPopulation() wins; on a tie the palette's own target swatches win.
        return Collections.max(filteredSwatches, new Comparator<Palette.Swatch>() {
            @Override
            public int compare(Palette.Swatch lhs, Palette.Swatch rhs) {
                int result = lhs.getPopulation() - rhs.getPopulation();
                if (result == 0) {
                    // The match is by identity, so only the exact instances for these four targets
                    // win a tie, checked in the order LIGHT_VIBRANT, VIBRANT, LIGHT_MUTED, MUTED.
                    Palette.Swatch first = palette.getSwatchForTarget(Target.LIGHT_VIBRANT);
                    Palette.Swatch second = palette.getSwatchForTarget(Target.VIBRANT);
                    Palette.Swatch third = palette.getSwatchForTarget(Target.LIGHT_MUTED);
                    Palette.Swatch fourth = palette.getSwatchForTarget(Target.MUTED);
                    // Returning 1 ranks lhs higher so it wins Collections.max; -1 lets rhs win.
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
