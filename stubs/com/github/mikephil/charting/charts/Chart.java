// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting): not the real library; a small working
// replacement written from the app's calls. Base of the chart views: keeps the data, animates it in and
// draws the no-data text, the legend and the description; the subclasses draw the data.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Unlike the library's Chart, this stub has no touch handling, marker view or value-selected
 * listener; highlights change only through highlightValues.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    protected String mDescription = "Description";
    protected String mNoDataText = "No chart data available.";
    protected final Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected Highlight[] mIndicesToHighlight;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mShapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setDescription(String desc) {
        mDescription = desc != null ? desc : "";
        invalidate();
    }

    public String getDescription() {
        return mDescription;
    }

    public void setNoDataText(String text) {
        mNoDataText = text != null ? text : "";
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /** Marks the given values as selected; null clears the selection. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    protected boolean isHighlighted(int xIndex, int dataSetIndex) {
        if (mIndicesToHighlight == null) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h != null && h.getXIndex() == xIndex && h.getDataSetIndex() == dataSetIndex) {
                return true;
            }
        }
        return false;
    }

    public void animateX(int durationMillis) {
        startPhaseAnimation(true, durationMillis, Easing.getEasingFunctionFromOption(Easing.EasingOption.Linear));
    }

    public void animateY(int durationMillis) {
        animateY(durationMillis, Easing.EasingOption.Linear);
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        startPhaseAnimation(false, durationMillis, Easing.getEasingFunctionFromOption(easing));
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animateX(durationMillisX);
        startPhaseAnimation(false, durationMillisY, Easing.getEasingFunctionFromOption(Easing.EasingOption.Linear));
    }

    private void startPhaseAnimation(final boolean x, int durationMillis, TimeInterpolator interpolator) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, durationMillis));
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float phase = (Float) animation.getAnimatedValue();
                if (x) {
                    mPhaseX = phase;
                } else {
                    mPhaseY = phase;
                }
                invalidate();
            }
        });
        animator.start();
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected boolean hasData() {
        if (mData == null) {
            return false;
        }
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            if (mData.getDataSetByIndex(i).getEntryCount() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        if (!hasData()) {
            if (mNoDataText.length() > 0) {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                mTextPaint.setTextSize(dp(12f));
                mTextPaint.setColor(Color.rgb(247, 189, 51));
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }

        List<String> legendLabels = new ArrayList<>();
        List<Integer> legendColors = new ArrayList<>();
        if (mLegend.isEnabled()) {
            collectLegendEntries(legendLabels, legendColors);
        }
        float pad = dp(8f);
        float legendHeight = legendLabels.isEmpty() ? 0f : dp(mLegend.getTextSize()) + pad;
        float descHeight = mDescription.length() > 0 ? dp(9f) + pad / 2 : 0f;
        mViewPortHandler.restrainViewPort(pad, pad, pad, pad + Math.max(legendHeight, descHeight));

        drawData(canvas, mViewPortHandler.getContentRect());
        drawLegend(canvas, legendLabels, legendColors, getHeight() - pad);
        drawDescription(canvas, getHeight() - pad);
    }

    /** Draws the data inside the given rectangle. */
    protected abstract void drawData(Canvas canvas, RectF content);

    /** The legend's labels and their colours. */
    protected abstract void collectLegendEntries(List<String> labels, List<Integer> colors);

    private void drawLegend(Canvas canvas, List<String> labels, List<Integer> colors, float baseline) {
        float size = dp(mLegend.getTextSize());
        float x = dp(8f);
        mTextPaint.setTextSize(size);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(mLegend.getTextColor());
        mShapePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < labels.size(); i++) {
            mShapePaint.setColor(colors.get(i));
            canvas.drawRect(x, baseline - size, x + size, baseline, mShapePaint);
            x += size + size / 2;
            String label = labels.get(i) != null ? labels.get(i) : "";
            canvas.drawText(label, x, baseline, mTextPaint);
            x += mTextPaint.measureText(label) + size;
        }
    }

    private void drawDescription(Canvas canvas, float baseline) {
        if (mDescription.length() == 0) {
            return;
        }
        mTextPaint.setTextSize(dp(9f));
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        mTextPaint.setColor(Color.BLACK);
        canvas.drawText(mDescription, getWidth() - dp(8f), baseline, mTextPaint);
    }

    /** A value as text: through the data's formatter when there is one. */
    protected String formatValue(float value, Entry entry, int dataSetIndex) {
        ValueFormatter formatter = mData.getValueFormatter();
        if (formatter != null) {
            return formatter.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler);
        }
        return String.format(Locale.ENGLISH, "%.1f", value);
    }

    /** Draws text that may hold line breaks, centred on (x, y). */
    protected void drawCentredLines(Canvas canvas, String text, float x, float y, Paint paint) {
        String[] lines = text.split("\n");
        float lineHeight = paint.descent() - paint.ascent();
        float top = y - lineHeight * lines.length / 2f;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], x, top + lineHeight * i - paint.ascent(), paint);
        }
    }
}
