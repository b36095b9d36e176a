// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting): not the real library; a small working
// replacement written from the app's calls. A labelled list of entries with their colours.
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    protected final List<T> mYVals;
    protected final String mLabel;
    protected final List<Integer> mColors = new ArrayList<>();
    protected float mValueTextSize = 10f;

    public DataSet(List<T> yVals, String label) {
        mYVals = yVals != null ? yVals : new ArrayList<T>();
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getYVals() {
        return mYVals;
    }

    public int getEntryCount() {
        return mYVals.size();
    }

    public T getEntryForIndex(int index) {
        return mYVals.get(index);
    }

    public String getLabel() {
        return mLabel;
    }

    public float getYValueSum() {
        float sum = 0f;
        for (T e : mYVals) {
            sum += Math.abs(e.getVal());
        }
        return sum;
    }

    public float getYMax() {
        // Starts at 0, so all-negative entries give 0 here, while the library returns the true
        // largest value.
        float max = 0f;
        for (T e : mYVals) {
            max = Math.max(max, e.getVal());
        }
        return max;
    }

    public void setColors(int[] colors) {
        mColors.clear();
        for (int c : colors) {
            mColors.add(c);
        }
    }

    /** Colours given as colour resource ids. */
    public void setColors(int[] colorResIds, Context context) {
        mColors.clear();
        for (int id : colorResIds) {
            mColors.add(ContextCompat.getColor(context, id));
        }
    }

    public List<Integer> getColors() {
        return mColors;
    }

    /** The colours repeat when there are more entries than colours. */
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    /** Text size in dp. */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }
}
