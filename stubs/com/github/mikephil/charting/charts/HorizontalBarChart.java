// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting): not the real library; a small working
// replacement written from the app's calls. A bar chart with horizontal bars: one row per x label,
// bars growing to the right, value axes along the top (left axis) and the bottom (right axis).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;
import java.util.Locale;

public class HorizontalBarChart extends Chart<BarData> {

    private static final int AXIS_STEPS = 5;

    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final XAxis mXAxis = new XAxis();
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
        invalidate();
    }

    /** Resets any zoom: this chart always shows all its data, so it only redraws. */
    public void fitScreen() {
        invalidate();
    }

    /**
     * Only the left axis's custom top is used, and it serves both value axes. Data whose largest
     * value is 0 or less gets a top of 1. The library gives each axis its own range.
     */
    private float axisMax() {
        if (mAxisLeft.isAxisMaxCustom()) {
            return mAxisLeft.getAxisMaxValue();
        }
        float max = mData.getYMax();
        return max > 0 ? max : 1f;
    }

    @Override
    protected void collectLegendEntries(List<String> labels, List<Integer> colors) {
        for (BarDataSet set : mData.getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor(0));
        }
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        float max = axisMax();
        List<String> xVals = mData.getXVals();
        int rows = xVals.size();
        for (BarDataSet set : mData.getDataSets()) {
            rows = Math.max(rows, set.getEntryCount());
        }
        float axisTextSize = dp(mAxisLeft.getTextSize());
        float xTextSize = dp(mXAxis.getTextSize());

        // room for the axes' labels
        RectF grid = new RectF(content);
        if (mAxisLeft.isEnabled()) {
            grid.top += axisTextSize * 1.5f;
        }
        if (mAxisRight.isEnabled()) {
            grid.bottom -= axisTextSize * 1.5f;
        }
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        boolean labelsInside = pos == XAxis.XAxisPosition.BOTTOM_INSIDE || pos == XAxis.XAxisPosition.TOP_INSIDE;
        mTextPaint.setTextSize(xTextSize);
        if (mXAxis.isEnabled() && !labelsInside) {
            float widest = 0f;
            for (String label : xVals) {
                widest = Math.max(widest, mTextPaint.measureText(label != null ? label : ""));
            }
            grid.left += Math.min(widest + dp(4f), grid.width() / 2f);
        }
        if (grid.width() <= 0 || grid.height() <= 0 || rows == 0) {
            return;
        }

        mShapePaint.setStyle(Paint.Style.FILL);
        mShapePaint.setColor(mGridBackgroundColor);
        canvas.drawRect(grid, mShapePaint);

        float rowHeight = grid.height() / rows;
        mGridPaint.setColor(Color.LTGRAY);
        mGridPaint.setStrokeWidth(dp(0.5f));
        if (mXAxis.isDrawGridLinesEnabled()) {
            for (int r = 0; r <= rows; r++) {
                float y = grid.top + rowHeight * r;
                canvas.drawLine(grid.left, y, grid.right, y, mGridPaint);
            }
        }
        if (mAxisLeft.isDrawGridLinesEnabled() || mAxisRight.isDrawGridLinesEnabled()) {
            for (int s = 0; s <= AXIS_STEPS; s++) {
                float x = grid.left + grid.width() * s / AXIS_STEPS;
                canvas.drawLine(x, grid.top, x, grid.bottom, mGridPaint);
            }
        }

        // bars (entry x index = row, from the top), shown progressively by the x phase
        int sets = Math.max(1, mData.getDataSetCount());
        int shownRows = (int) Math.ceil(rows * mPhaseX);
        for (int d = 0; d < mData.getDataSetCount(); d++) {
            BarDataSet set = mData.getDataSetByIndex(d);
            float barHeight = rowHeight * (1f - set.getBarSpacePercent() / 100f) / sets;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                int row = e.getXIndex();
                if (row < 0 || row >= shownRows) {
                    continue;
                }
                float top = grid.top + rowHeight * row + (rowHeight - barHeight * sets) / 2f + barHeight * d;
                // Negative values get no bar here, while the library draws them to the left of
                // zero.
                float length = Math.max(0f, Math.min(e.getVal(), max)) / max * grid.width() * mPhaseY;
                mShapePaint.setColor(set.getColor(i));
                canvas.drawRect(grid.left, top, grid.left + length, top + barHeight, mShapePaint);

                if (mData.isDrawValuesEnabled()) {
                    mTextPaint.setTextSize(dp(set.getValueTextSize()));
                    mTextPaint.setColor(mData.getValueTextColor());
                    mTextPaint.setTextAlign(Paint.Align.LEFT);
                    float baseline = top + barHeight / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
                    canvas.drawText(formatValue(e.getVal(), e, d), grid.left + length + dp(4f), baseline, mTextPaint);
                }
            }
        }

        // x labels, one per row
        if (mXAxis.isEnabled()) {
            mTextPaint.setTextSize(xTextSize);
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextAlign(labelsInside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            float x = labelsInside ? grid.left + dp(4f) : grid.left - dp(4f);
            for (int r = 0; r < xVals.size(); r++) {
                float baseline = grid.top + rowHeight * r + rowHeight / 2f
                        - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
                canvas.drawText(xVals.get(r) != null ? xVals.get(r) : "", x, baseline, mTextPaint);
            }
        }

        // value axes
        if (mAxisLeft.isEnabled()) {
            drawAxisLabels(canvas, mAxisLeft, grid, max, grid.top - axisTextSize * 0.5f);
        }
        if (mAxisRight.isEnabled()) {
            drawAxisLabels(canvas, mAxisRight, grid, max, grid.bottom + axisTextSize * 1.25f);
        }
    }

    private void drawAxisLabels(Canvas canvas, YAxis axis, RectF grid, float max, float baseline) {
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Always six evenly spaced labels from 0 to the top, not rounded steps as in the library:
        // a top of 7 gives 0, 1.4, 2.8, 4.2, 5.6 and 7.
        for (int s = 0; s <= AXIS_STEPS; s++) {
            float value = max * s / AXIS_STEPS;
            String text = value == Math.rint(value)
                    ? String.valueOf((long) value) : String.format(Locale.ENGLISH, "%.1f", value);
            canvas.drawText(text, grid.left + grid.width() * s / AXIS_STEPS, baseline, mTextPaint);
        }
    }
}
