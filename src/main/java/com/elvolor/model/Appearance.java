/*
 * Holds the background appearance settings for four styles: mountains, gradient, waves and image.
 * Each style has its own colors plus a shape color, a shape text color and a shape alpha, and all
 * styles share one position and scale. Class initialization builds three nine-entry preset tables.
 * setDefaultsIfNeeded copies entry 0 of each table, plus fixed image values, into an unconfigured
 * instance. The shapeColor, shapeTextColor and shapeAlpha accessors read the field group named by
 * backgroundType, so that field must be set (by setDefaultsIfNeeded or apply) before they are
 * called.
 */
package com.elvolor.model;

import com.rk.elvolor.R;
import com.rk.elvolor.util.FileUtils;

/**
 * Plain mutable holder whose settings are public fields read and written directly. A new instance
 * has a null backgroundType, preset indices of -1 and zero colors and alphas until
 * setDefaultsIfNeeded or apply fills it.
 */
public class Appearance {
    /**
     * These are the only strings the shape accessors' switches accept; any other non-null
     * backgroundType makes them throw IllegalStateException.
     */
    public static final String BACKGROUND_MOUNTAINS = "MOUNTAINS";
    public static final String BACKGROUND_GRADIENT = "GRADIENT";
    public static final String BACKGROUND_WAVES = "WAVES";
    public static final String BACKGROUND_IMAGE = "IMAGE";
    /**
     * Bounds for positionX and positionY, with 0 as the starting value; nothing in this class
     * clamps the fields to these bounds.
     */
    public static final float POSITION_MIN = -1;
    public static final float POSITION_MAX = 1;
    public static final float POSITION_DEFAULT = 0;
    /**
     * Bounds for scale, which starts at 1; as with the position bounds, nothing here enforces
     * them.
     */
    public static final float SCALE_MIN = 0.75F;
    public static final float SCALE_MAX = 1.25F;
    public static final float SCALE_DEFAULT = 1;
    /**
     * Null until setDefaultsIfNeeded or apply sets it, and a null value makes the string switch in
     * each shape accessor throw NullPointerException.
     */
    public String backgroundType;
    // mountains
    public int mountainsPreset = -1;
    /**
     * The preset index just above refers to an entry of MOUNTAINS_DEFAULTS, with -1 meaning none.
     * Colors here and below are packed 32-bit ints, and every preset color has ff as its top byte.
     */
    public int mountainsSkyColor;
    public int mountainsColor;
    public int mountainsShapeColor;
    public int mountainsShapeTextColor;
    /**
     * Alpha as a float; every preset table sets 1, while the image default sets 0.9.
     */
    public float mountainsShapeAlpha;
    // gradient
    public int gradientPreset = -1;
    public int gradientTopColor;
    public int gradientBottomColor;
    public int gradientShapeColor;
    public int gradientShapeTextColor;
    public float gradientShapeAlpha;
    // waves
    public int wavesPreset = -1;
    public int wavesTopColor;
    public int wavesBottomColor;
    public int wavesShapeColor;
    public int wavesShapeTextColor;
    public float wavesShapeAlpha;
    // image
    public String imageUri;
    public boolean imageInvalid;
    /**
     * setDefaultsIfNeeded starts this equal to imageUri, so both point at the bundled
     * default_image raw resource.
     */
    public String imageUriLocal;
    /**
     * Wall-clock milliseconds, set to the current time when defaults are applied.
     */
    public long imageTimestamp;
    public int imageShapeColor;
    public int imageShapeTextColor;
    public float imageShapeAlpha;
    // common
    public float positionX = POSITION_DEFAULT;
    public float positionY = POSITION_DEFAULT;
    public float scale = SCALE_DEFAULT;


    /**
     * Runs two independent checks. A null backgroundType marks an unconfigured instance: it
     * switches to mountains, copies preset 0 of the mountains and gradient tables, and sets fixed
     * image values, leaving position and scale untouched. Separately, if every waves field still
     * holds its initial value, waves preset 0 is copied in. Calling it a second time on the same
     * instance changes nothing, because the type is then non-null and wavesPreset is 0.
     */
    public void setDefaultsIfNeeded() {
        if (null == backgroundType) {
            backgroundType = BACKGROUND_MOUNTAINS;
            // mountains
            Appearance defaultMountains = MOUNTAINS_DEFAULTS[0];
            mountainsPreset = defaultMountains.mountainsPreset;
            mountainsColor = defaultMountains.mountainsColor;
            mountainsShapeAlpha = defaultMountains.mountainsShapeAlpha;
            mountainsSkyColor = defaultMountains.mountainsSkyColor;
            mountainsShapeTextColor = defaultMountains.mountainsShapeTextColor;
            mountainsShapeColor = defaultMountains.mountainsShapeColor;
            // gradient
            Appearance defaultGradient = GRADIENT_DEFAULTS[0];
            gradientPreset = defaultGradient.gradientPreset;
            gradientBottomColor = defaultGradient.gradientBottomColor;
            gradientShapeAlpha = defaultGradient.gradientShapeAlpha;
            gradientShapeColor = defaultGradient.gradientShapeColor;
            gradientShapeTextColor = defaultGradient.gradientShapeTextColor;
            gradientTopColor = defaultGradient.gradientTopColor;
            // image
            imageUri = FileUtils.getResourceUri(R.raw.default_image).toString();
            imageUriLocal = imageUri;
            imageInvalid = false;
            imageTimestamp = System.currentTimeMillis();
            // The image style has no preset table, so its shape colors and its 0.9 alpha are
            // literals here.
            imageShapeColor = 0xffff9b3b;
            imageShapeTextColor = 0xff27170a;
            imageShapeAlpha = 0.9F;
        }

        // This check sits outside the null-type branch. For example, an instance with
        // backgroundType GRADIENT whose waves colors and alpha are 0 and whose preset is -1
        // receives WAVES_DEFAULTS[0]. If even one waves field differs, such as a preset of 3,
        // nothing is copied.
        if (0 == wavesShapeColor && 0 == wavesShapeAlpha && 0 == wavesShapeTextColor && 0 == wavesTopColor &&
                0 == wavesBottomColor && -1 == wavesPreset) {
            // waves
            Appearance defaultWaves = WAVES_DEFAULTS[0];
            wavesPreset = defaultWaves.wavesPreset;
            wavesBottomColor = defaultWaves.wavesBottomColor;
            wavesShapeAlpha = defaultWaves.wavesShapeAlpha;
            wavesShapeColor = defaultWaves.wavesShapeColor;
            wavesShapeTextColor = defaultWaves.wavesShapeTextColor;
            wavesTopColor = defaultWaves.wavesTopColor;
        }
    }

    /**
     * Built in this textual order when the class is initialized, and setDefaultsIfNeeded reads
     * entry 0 of each. The arrays and their entries are public and mutable, so changing an entry
     * changes what later calls to setDefaultsIfNeeded copy.
     */
    public static final Appearance[] MOUNTAINS_DEFAULTS = getMountainsDefaults();

    public static final Appearance[] GRADIENT_DEFAULTS = getGradientDefaults();

    public static final Appearance[] WAVES_DEFAULTS = getWavesDefaults();

    /**
     * Builds nine instances in which only the mountains fields are filled. Each entry's
     * mountainsPreset equals its array index, the switch sets its four colors, and the alpha after
     * the switch is set for every entry. All other field groups keep their initial values: preset
     * -1 and zero colors.
     */
    private static Appearance[] getMountainsDefaults() {
        int count = 9;
        Appearance[] defaults = new Appearance[count];
        for (int i = 0; i < count; i++) {
            Appearance backProps = new Appearance();
            switch (i) {
                case 0:
                    backProps.mountainsPreset = i;
                    backProps.mountainsShapeColor = 0xfff9df44;
                    backProps.mountainsShapeTextColor = 0xff113939;
                    backProps.mountainsColor = 0xff0ad9d1;
                    backProps.mountainsSkyColor = 0xff135d6f;
                    break;
                case 1:
                    backProps.mountainsPreset = i;
                    backProps.mountainsShapeColor = 0xff0bee90;
                    backProps.mountainsShapeTextColor = 0xff194426;
                    backProps.mountainsColor = 0xff679976;
                    backProps.mountainsSkyColor = 0xff2f6355;
                    break;
                case 2:
                    backProps.mountainsPreset = i;
                    backProps.mountainsShapeColor = 0xff1df6f3;
                    backProps.mountainsShapeTextColor = 0xff1b404b;
                    backProps.mountainsColor = 0xff62879a;
                    backProps.mountainsSkyColor = 0xff31495d;
                    break;
                case 3:
                    backProps.mountainsPreset = i;
                    backProps.mountainsShapeColor = 0xff91bdff;
                    backProps.mountainsShapeTextColor = 0xff253958;
                    backProps.mountainsColor = 0xff647ba9;
                    backProps.mountainsSkyColor = 0xff405173;
                    break;
                case 4:
                    backProps.mountainsPreset = i;
                    backProps.mountainsShapeColor = 0xffde96ff;
                    backProps.mountainsShapeTextColor = 0xff433059;
                    backProps.mountainsColor = 0xff9483b6;
                    backProps.mountainsSkyColor = 0xff55486c;
                    break;
                case 5:
                    backProps.mountainsPreset = i;
                    backProps.mountainsShapeColor = 0xffff98e8;
                    backProps.mountainsShapeTextColor = 0xff4b3148;
                    backProps.mountainsColor = 0xffbc95bc;
                    backProps.mountainsSkyColor = 0xff6b4869;
                    break;
                case 6:
                    backProps.mountainsPreset = i;
                    backProps.mountainsShapeColor = 0xffff6a7a;
                    backProps.mountainsShapeTextColor = 0xff552c39;
                    backProps.mountainsColor = 0xffa9677a;
                    backProps.mountainsSkyColor = 0xff6a3e4e;
                    break;
                case 7:
                    backProps.mountainsPreset = i;
                    backProps.mountainsShapeColor = 0xffff8f41;
                    backProps.mountainsShapeTextColor = 0xff3b2d24;
                    backProps.mountainsColor = 0xffa0725c;
                    backProps.mountainsSkyColor = 0xff5a3e38;
                    break;
                case 8:
                    backProps.mountainsPreset = i;
                    backProps.mountainsShapeColor = 0xffffdc8b;
                    backProps.mountainsShapeTextColor = 0xff423b2b;
                    backProps.mountainsColor = 0xffa5916d;
                    backProps.mountainsSkyColor = 0xff63563e;
                    break;
            }
            // Placed after the switch so it applies at every index; an index without a case would
            // get only this alpha and keep preset -1.
            backProps.mountainsShapeAlpha = 1f;
            defaults[i] = backProps;
        }
        return defaults;
    }

    /**
     * Same structure as the mountains builder, filling only the gradient fields. For each of the
     * nine entries, the preset equals the index, the switch sets the shape, text, bottom and top
     * colors, and the alpha is set to 1.
     */
    private static Appearance[] getGradientDefaults() {
        int count = 9;
        Appearance[] defaults = new Appearance[count];
        for (int i = 0; i < count; i++) {
            Appearance backProps = new Appearance();
            switch (i) {
                case 0:
                    backProps.gradientShapeColor = 0xff1df6f3;
                    backProps.gradientShapeTextColor = 0xff132c34;
                    backProps.gradientBottomColor = 0xff040715;
                    backProps.gradientTopColor = 0xff00ffff;
                    backProps.gradientPreset = i;
                    break;
                case 1:
                    backProps.gradientShapeColor = 0xff0bee90;
                    backProps.gradientShapeTextColor = 0xff0f2b20;
                    backProps.gradientBottomColor = 0xff0a151d;
                    backProps.gradientTopColor = 0xff38ff7b;
                    backProps.gradientPreset = i;
                    break;
                case 2:
                    backProps.gradientShapeColor = 0xfff9df44;
                    backProps.gradientShapeTextColor = 0xff2d2d1b;
                    backProps.gradientBottomColor = 0xff0c0b04;
                    backProps.gradientTopColor = 0xfffff67d;
                    backProps.gradientPreset = i;
                    break;
                case 3:
                    backProps.gradientShapeColor = 0xffff98e8;
                    backProps.gradientShapeTextColor = 0xff3e294e;
                    backProps.gradientBottomColor = 0xff030d0f;
                    backProps.gradientTopColor = 0xffff88d8;
                    backProps.gradientPreset = i;
                    break;
                case 4:
                    backProps.gradientShapeColor = 0xffde96ff;
                    backProps.gradientShapeTextColor = 0xff3a2a4d;
                    backProps.gradientBottomColor = 0xff000c15;
                    backProps.gradientTopColor = 0xfff37ffc;
                    backProps.gradientPreset = i;
                    break;
                case 5:
                    backProps.gradientShapeColor = 0xff91bdff;
                    backProps.gradientShapeTextColor = 0xff1a324e;
                    backProps.gradientBottomColor = 0xff050716;
                    backProps.gradientTopColor = 0xffaad6ff;
                    backProps.gradientPreset = i;
                    break;
                case 6:
                    backProps.gradientShapeColor = 0xffffdc8b;
                    backProps.gradientShapeTextColor = 0xff38321d;
                    backProps.gradientBottomColor = 0xff090805;
                    backProps.gradientTopColor = 0xffffcc72;
                    backProps.gradientPreset = i;
                    break;
                case 7:
                    backProps.gradientShapeColor = 0xffff8f41;
                    backProps.gradientShapeTextColor = 0xff31231b;
                    backProps.gradientBottomColor = 0xff070509;
                    backProps.gradientTopColor = 0xffff9e4a;
                    backProps.gradientPreset = i;
                    break;
                case 8:
                    backProps.gradientShapeColor = 0xffff6a7a;
                    backProps.gradientShapeTextColor = 0xff361d25;
                    backProps.gradientBottomColor = 0xff0e020a;
                    backProps.gradientTopColor = 0xffef919f;
                    backProps.gradientPreset = i;
                    break;
            }
            backProps.gradientShapeAlpha = 1f;
            defaults[i] = backProps;
        }
        return defaults;
    }

    /**
     * Fills only the waves fields. Each index carries the same four colors as the same index of
     * the gradient table, with its preset equal to the index and its alpha set to 1.
     */
    private static Appearance[] getWavesDefaults() {
        int count = 9;
        Appearance[] defaults = new Appearance[count];
        for (int i = 0; i < count; i++) {
            Appearance backProps = new Appearance();
            switch (i) {
                case 0:
                    backProps.wavesShapeColor = 0xff1df6f3;
                    backProps.wavesShapeTextColor = 0xff132c34;
                    backProps.wavesBottomColor = 0xff040715;
                    backProps.wavesTopColor = 0xff00ffff;
                    backProps.wavesPreset = i;
                    break;
                case 1:
                    backProps.wavesShapeColor = 0xff0bee90;
                    backProps.wavesShapeTextColor = 0xff0f2b20;
                    backProps.wavesBottomColor = 0xff0a151d;
                    backProps.wavesTopColor = 0xff38ff7b;
                    backProps.wavesPreset = i;
                    break;
                case 2:
                    backProps.wavesShapeColor = 0xfff9df44;
                    backProps.wavesShapeTextColor = 0xff2d2d1b;
                    backProps.wavesBottomColor = 0xff0c0b04;
                    backProps.wavesTopColor = 0xfffff67d;
                    backProps.wavesPreset = i;
                    break;
                case 3:
                    backProps.wavesShapeColor = 0xffff98e8;
                    backProps.wavesShapeTextColor = 0xff3e294e;
                    backProps.wavesBottomColor = 0xff030d0f;
                    backProps.wavesTopColor = 0xffff88d8;
                    backProps.wavesPreset = i;
                    break;
                case 4:
                    backProps.wavesShapeColor = 0xffde96ff;
                    backProps.wavesShapeTextColor = 0xff3a2a4d;
                    backProps.wavesBottomColor = 0xff000c15;
                    backProps.wavesTopColor = 0xfff37ffc;
                    backProps.wavesPreset = i;
                    break;
                case 5:
                    backProps.wavesShapeColor = 0xff91bdff;
                    backProps.wavesShapeTextColor = 0xff1a324e;
                    backProps.wavesBottomColor = 0xff050716;
                    backProps.wavesTopColor = 0xffaad6ff;
                    backProps.wavesPreset = i;
                    break;
                case 6:
                    backProps.wavesShapeColor = 0xffffdc8b;
                    backProps.wavesShapeTextColor = 0xff38321d;
                    backProps.wavesBottomColor = 0xff090805;
                    backProps.wavesTopColor = 0xffffcc72;
                    backProps.wavesPreset = i;
                    break;
                case 7:
                    backProps.wavesShapeColor = 0xffff8f41;
                    backProps.wavesShapeTextColor = 0xff31231b;
                    backProps.wavesBottomColor = 0xff070509;
                    backProps.wavesTopColor = 0xffff9e4a;
                    backProps.wavesPreset = i;
                    break;
                case 8:
                    backProps.wavesShapeColor = 0xffff6a7a;
                    backProps.wavesShapeTextColor = 0xff361d25;
                    backProps.wavesBottomColor = 0xff0e020a;
                    backProps.wavesTopColor = 0xffef919f;
                    backProps.wavesPreset = i;
                    break;
            }
            backProps.wavesShapeAlpha = 1f;
            defaults[i] = backProps;
        }
        return defaults;
    }


    /**
     * Returns the shape color of whichever group backgroundType names. For example, with
     * backgroundType WAVES on a freshly defaulted instance, it returns
     * WAVES_DEFAULTS[0].wavesShapeColor. An unrecognised type string falls through to the
     * IllegalStateException, while a null type throws NullPointerException from the switch itself.
     */
    public int shapeColor() {
        switch (backgroundType) {
            case BACKGROUND_MOUNTAINS:
                return mountainsShapeColor;
            case BACKGROUND_GRADIENT:
                return gradientShapeColor;
            case BACKGROUND_WAVES:
                return wavesShapeColor;
            case BACKGROUND_IMAGE:
                return imageShapeColor;
        }
        throw new IllegalStateException("Background type not initialized.");
    }

    /**
     * Same dispatch as shapeColor, returning the text color drawn on the shape.
     */
    public int shapeTextColor() {
        switch (backgroundType) {
            case BACKGROUND_MOUNTAINS:
                return mountainsShapeTextColor;
            case BACKGROUND_GRADIENT:
                return gradientShapeTextColor;
            case BACKGROUND_WAVES:
                return wavesShapeTextColor;
            case BACKGROUND_IMAGE:
                return imageShapeTextColor;
        }
        throw new IllegalStateException("Background type not initialized.");
    }

    /**
     * Same dispatch for alpha: on a freshly defaulted instance this gives 1 for the three
     * preset-based styles and 0.9 for IMAGE.
     */
    public float shapeAlpha() {
        switch (backgroundType) {
            case BACKGROUND_MOUNTAINS:
                return mountainsShapeAlpha;
            case BACKGROUND_GRADIENT:
                return gradientShapeAlpha;
            case BACKGROUND_WAVES:
                return wavesShapeAlpha;
            case BACKGROUND_IMAGE:
                return imageShapeAlpha;
        }
        throw new IllegalStateException("Background type not initialized.");
    }

    /**
     * Copies the other instance's background type, every group's colors and alphas, the image URI,
     * local URI, validity flag and timestamp, and the shared position and scale, field by field.
     * String fields end up referring to the same immutable String objects. A null argument throws
     * NullPointerException on the first read.
     */
    public void apply(Appearance appearance) {
        backgroundType = appearance.backgroundType;
        // mountains
        mountainsSkyColor = appearance.mountainsSkyColor;
        mountainsColor = appearance.mountainsColor;
        mountainsShapeColor = appearance.mountainsShapeColor;
        mountainsShapeTextColor = appearance.mountainsShapeTextColor;
        mountainsShapeAlpha = appearance.mountainsShapeAlpha;
        // gradient
        gradientTopColor = appearance.gradientTopColor;
        gradientBottomColor = appearance.gradientBottomColor;
        gradientShapeColor = appearance.gradientShapeColor;
        gradientShapeTextColor = appearance.gradientShapeTextColor;
        gradientShapeAlpha = appearance.gradientShapeAlpha;
        // waves
        wavesTopColor = appearance.wavesTopColor;
        wavesBottomColor = appearance.wavesBottomColor;
        wavesShapeColor = appearance.wavesShapeColor;
        wavesShapeTextColor = appearance.wavesShapeTextColor;
        wavesShapeAlpha = appearance.wavesShapeAlpha;
        // image
        imageUri = appearance.imageUri;
        imageInvalid = appearance.imageInvalid;
        imageUriLocal = appearance.imageUriLocal;
        imageTimestamp = appearance.imageTimestamp;
        imageShapeColor = appearance.imageShapeColor;
        imageShapeTextColor = appearance.imageShapeTextColor;
        imageShapeAlpha = appearance.imageShapeAlpha;
        // common
        positionX = appearance.positionX;
        positionY = appearance.positionY;
        scale = appearance.scale;
    }
}
