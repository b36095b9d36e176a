// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting): not the real library; a small working
// replacement written from the app's calls. The axis of the values.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private float mCustomAxisMax = Float.NaN;

    /** Fixes the top of the axis; without it the largest value of the data is used. */
    public void setAxisMaxValue(float max) {
        mCustomAxisMax = max;
    }

    public void resetAxisMaxValue() {
        mCustomAxisMax = Float.NaN;
    }

    public boolean isAxisMaxCustom() {
        return !Float.isNaN(mCustomAxisMax);
    }

    /**
     * NaN when unset; the library returns the axis's computed top.
     */
    public float getAxisMaxValue() {
        return mCustomAxisMax;
    }
}
