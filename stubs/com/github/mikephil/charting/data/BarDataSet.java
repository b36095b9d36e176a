// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting): not the real library; a small working
// replacement written from the app's calls. The bars of a bar chart.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * No stacks or shadow colour, unlike the library's BarDataSet.
 */
public class BarDataSet extends DataSet<BarEntry> {
    private float mBarSpacePercent = 15f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** Share of each bar's row left empty, in percent. */
    public void setBarSpacePercent(float percent) {
        mBarSpacePercent = percent;
    }

    public float getBarSpacePercent() {
        return mBarSpacePercent;
    }
}
