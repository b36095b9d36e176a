/*
 * Formats chart values and Y-axis labels as percentages with one decimal place and thousands
 * grouping, so 1234.56 becomes "1,234.6 %" with English separators. Under an Arabic default locale
 * the English number format is used instead, so digits and separators follow English conventions.
 */
package com.milevel.camu.mycamuapp.util;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class MyCamuPercentFormatter implements ValueFormatter, YAxisValueFormatter {
    protected DecimalFormat mFormat;

    public MyCamuPercentFormatter() {
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        if (Locale.getDefault().getLanguage().equals("ar")) {
            numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);

        }
        // The cast relies on getNumberInstance returning a DecimalFormat, which applyPattern
        // requires.
        mFormat = (DecimalFormat)numberFormat;
        mFormat.applyPattern("###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return mFormat.format(value) + " %";
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return mFormat.format(value) + " %";
    }
}
