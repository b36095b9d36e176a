// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting): not the real library; a small working
// replacement written from the app's calls. Ready-made colour sets.
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    /** Soft pastel colours. */
    public static final int[] VORDIPLOM_COLORS = {
            0xFFB3E5A1, 0xFFFFF3A0, 0xFFFFD59E, 0xFFA7D8F0, 0xFFF7A8A8
    };
}
