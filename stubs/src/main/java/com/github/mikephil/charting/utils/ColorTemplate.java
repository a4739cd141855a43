package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * Stand-in for MPAndroidChart 2.x's ColorTemplate (the library is not served here): the one colour
 * the app asks for.
 */
public class ColorTemplate {

    /** The light blue of the platform's holo theme (#33B5E5). */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
