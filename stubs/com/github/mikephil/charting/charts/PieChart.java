// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting): not the real library; a small working
// replacement written from the app's calls. A pie chart: one slice per entry, an optional hole with a
// centre text, the values written on the slices, turned by dragging.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

public class PieChart extends Chart<PieData> {

    private boolean mUsePercentValues = false;
    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private int mHoleColor = Color.WHITE;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private float mCenterTextSize = 12f;
    private int mCenterTextColor = Color.BLACK;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private float mTouchStartAngle;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Writes each slice's share of the total (in percent) instead of its value. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
        invalidate();
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
        invalidate();
    }

    /** Hole radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
        invalidate();
    }

    /** Radius of the see-through ring around the hole, in percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
        invalidate();
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
        invalidate();
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text != null ? text : "";
        invalidate();
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    /** Centre text size in dp. */
    public void setCenterTextSize(float sizeDp) {
        mCenterTextSize = sizeDp;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
        invalidate();
    }

    /** Angle (degrees, clockwise from 3 o'clock) where the first slice starts. */
    public void setRotationAngle(float angle) {
        // Kept as given, so dragging can leave it below 0 or past 360, while the library brings
        // the angle returned by getRotationAngle into 0 to 360.
        mRotationAngle = angle;
        invalidate();
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    /** Lets the user turn the pie by dragging it. */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return mRotationEnabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        // Clamped as in the library but never read here, since the pie stops turning as soon as
        // the finger lifts.
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    public float getDragDecelerationFrictionCoef() {
        return mDragDecelerationFrictionCoef;
    }

    @Override
    protected void collectLegendEntries(List<String> labels, List<Integer> colors) {
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            int x = set.getEntryForIndex(i).getXIndex();
            labels.add(x >= 0 && x < mData.getXValCount() ? mData.getXVals().get(x) : "");
            colors.add(set.getColor(i));
        }
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        PieDataSet set = mData.getDataSet();
        float shift = dp(set.getSelectionShift());
        float cx = content.centerX();
        float cy = content.centerY();
        float radius = Math.min(content.width(), content.height()) / 2f - shift;
        if (radius <= 0) {
            return;
        }
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float sum = set.getYValueSum();
        // The slice space is read as a length in dp and turned into an angle at this radius,
        // whereas the library's pie data set takes it in degrees.
        float gapDegrees = (float) Math.toDegrees(dp(set.getSliceSpace()) / radius);

        // slices
        mShapePaint.setStyle(Paint.Style.FILL);
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = sum > 0 ? Math.abs(set.getEntryForIndex(i).getVal()) / sum * 360f * mPhaseY : 0f;
            if (sweep > gapDegrees) {
                mShapePaint.setColor(set.getColor(i));
                RectF sliceOval = oval;
                if (isHighlighted(set.getEntryForIndex(i).getXIndex(), 0)) {
                    double mid = Math.toRadians(angle + sweep / 2f);
                    sliceOval = new RectF(oval);
                    sliceOval.offset((float) Math.cos(mid) * shift, (float) Math.sin(mid) * shift);
                }
                canvas.drawArc(sliceOval, angle + gapDegrees / 2f, sweep - gapDegrees, true, mShapePaint);
            }
            angle += sweep;
        }

        // hole and the see-through ring around it
        float holeRadius = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0f;
        if (mDrawHole) {
            float ringRadius = radius * mTransparentCircleRadiusPercent / 100f;
            if (ringRadius > holeRadius) {
                mShapePaint.setColor(mTransparentCircleColor);
                mShapePaint.setAlpha(mTransparentCircleAlpha);
                canvas.drawCircle(cx, cy, ringRadius, mShapePaint);
                mShapePaint.setAlpha(255);
            }
            mShapePaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, holeRadius, mShapePaint);
        }

        // values and x labels on the slices
        if (mData.isDrawValuesEnabled()) {
            mTextPaint.setTextSize(dp(set.getValueTextSize()));
            mTextPaint.setColor(mData.getValueTextColor());
            float textRadius = mDrawHole ? (radius + holeRadius) / 2f : radius * 0.7f;
            angle = mRotationAngle;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float sweep = sum > 0 ? Math.abs(e.getVal()) / sum * 360f * mPhaseY : 0f;
                double mid = Math.toRadians(angle + sweep / 2f);
                float value = mUsePercentValues && sum > 0 ? e.getVal() / sum * 100f : e.getVal();
                String text = formatValue(value, e, 0);
                int x = e.getXIndex();
                if (x >= 0 && x < mData.getXValCount()) {
                    text = text + "\n" + mData.getXVals().get(x);
                }
                if (sweep > 0) {
                    drawCentredLines(canvas, text, cx + (float) Math.cos(mid) * textRadius,
                            cy + (float) Math.sin(mid) * textRadius, mTextPaint);
                }
                angle += sweep;
            }
        }

        // centre text
        if (mDrawHole && mDrawCenterText && mCenterText.length() > 0) {
            mTextPaint.setTextSize(dp(mCenterTextSize));
            mTextPaint.setColor(mCenterTextColor);
            drawCentredLines(canvas, mCenterText.toString(), cx, cy, mTextPaint);
        }
    }

    private float angleFor(float x, float y) {
        RectF c = mViewPortHandler.getContentRect();
        return (float) Math.toDegrees(Math.atan2(y - c.centerY(), x - c.centerX()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mRotationEnabled || !hasData()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartAngle = angleFor(event.getX(), event.getY()) - mRotationAngle;
                return true;
            case MotionEvent.ACTION_MOVE:
                setRotationAngle(angleFor(event.getX(), event.getY()) - mTouchStartAngle);
                return true;
            // A tap only calls performClick; the library also highlights the slice under the
            // finger.
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
