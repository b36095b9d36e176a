// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting): not the real library; a small working
// replacement written from the app's calls. The data of a pie chart: one data set.
package com.github.mikephil.charting.data;

import java.util.Collections;
import java.util.List;

public class PieData extends ChartData<PieDataSet> {

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, Collections.singletonList(dataSet));
    }

    public PieDataSet getDataSet() {
        return mDataSets.get(0);
    }
}
