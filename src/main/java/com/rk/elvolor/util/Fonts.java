package com.rk.elvolor.util;

import android.graphics.Typeface;

/**
 * Typefaces loaded from assets at start-up, and the faces the drawing code reads, which name the
 * loaded ones by their role.
 */
public class Fonts {

    public static Typeface robotoThin;
    public static Typeface robotoThinItalic;
    public static Typeface robotoCondensedBold;
    public static Typeface robotoCondensedLight;
    public static Typeface robotoCondensedLightItalic;
    public static Typeface robotoCondensedBoldItalic;
    public static Typeface robotoCondensedItalic;
    public static Typeface robotoCondensedRegular;
    public static Typeface littleDays;
    public static Typeface iconFont;
    public static Typeface symbolFont;

    public static Typeface titleTypeface;
    public static Typeface textTypeface;
    public static Typeface numberTypeface;
    public static Typeface labelTypeface;
    public static Typeface detailTypeface;
    public static Typeface itemTypeface;
    public static Typeface subtitleTypeface;

    /** Points the role faces at the loaded ones; called once the loaded faces are set. */
    public static void assignRoles() {
        titleTypeface = robotoCondensedBold;
        textTypeface = robotoCondensedRegular;
        numberTypeface = robotoThin;
        labelTypeface = robotoCondensedLight;
        detailTypeface = robotoCondensedLightItalic;
        itemTypeface = robotoCondensedRegular;
        subtitleTypeface = robotoCondensedItalic;
    }
}
