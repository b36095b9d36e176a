// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting): not the real library; a small working
// replacement written from the app's calls. Formats the values drawn on the chart's data.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public interface ValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
