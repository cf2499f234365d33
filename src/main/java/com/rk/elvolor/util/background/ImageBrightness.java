/*
 * Offers two helpers for sizing and judging an image: a power-of-two downsampling factor, and the
 * average weighted brightness of a bitmap scaled to 0..1.
 */
package com.rk.elvolor.util.background;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ImageBrightness {
    /**
     * Doubles the factor while halving again would still leave more than outSize. For inSize 1000
     * and outSize 200: 500 > 200 gives 2, 250 > 200 gives 4, 125 stops, so 4 is returned and the
     * sampled size 250 stays at least outSize.
     */
    public static int inSampleSize(int inSize, int outSize) {
        int sampleSize = 1;
        while ((inSize / (2 * sampleSize)) > outSize) {
            sampleSize <<= 1;
        }
        return sampleSize;
    }

    public static float averageBrightness(Bitmap source) {
        if (source == null) {
            return 0.0f;
        }
        long total = 0;
        int pixels = 0;
        for (int y = 0, height = source.getHeight(); y < height; ++y) {
            for (int x = 0, width = source.getWidth(); x < width; ++x) {
                ++pixels;
                int rgb = source.getPixel(x, y);
                // The weights add up to 0.99 and each pixel's sum is truncated to an int, so white
                // adds 252 and the result tops out near 252 / 256 ≈ 0.98.
                float luminance = 0.21f * Color.red(rgb) + 0.71f * Color.green(rgb);
                total += (int) (Color.blue(rgb) * 0.07f + luminance);
            }
        }
        // total / pixels is long division, so the average is truncated to a whole number before
        // being scaled by 256.
        return total / pixels / 256.0f;
    }
}
