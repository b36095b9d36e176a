package com.milevel.camu.mycamuapp.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A round drawable with centred text, built through builder().beginConfig()...endConfig()
 * .buildRound(text, color). By default the circle is filled with the colour; toStrokeView() draws
 * only its outline, withBorder(px) wide, in that colour instead. It has no intrinsic size, so it
 * fills the bounds its view gives it.
 */
public class TextDrawableCustom extends ShapeDrawable {

    private final Paint textPaint;
    private final Paint borderPaint;
    private final String text;
    private final int borderThickness;
    private final boolean strokeView;

    private TextDrawableCustom(Builder builder) {
        super(new OvalShape());
        text = builder.text != null ? builder.text : "";
        borderThickness = builder.borderThickness;
        strokeView = builder.strokeView;

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(builder.textColor);
        textPaint.setFakeBoldText(true);
        textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        textPaint.setTextAlign(Paint.Align.CENTER);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(builder.color);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderThickness);

        // Filled unless drawn as an outline only.
        getPaint().setColor(strokeView ? Color.TRANSPARENT : builder.color);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();

        if (borderThickness > 0) {
            RectF rect = new RectF(r);
            rect.inset(borderThickness / 2f, borderThickness / 2f);
            canvas.drawOval(rect, borderPaint);
        }

        int count = canvas.save();
        canvas.translate(r.left, r.top);
        int width = r.width();
        int height = r.height();
        textPaint.setTextSize(Math.min(width, height) / 3f);
        canvas.drawText(text, width / 2f, height / 2f - ((textPaint.descent() + textPaint.ascent()) / 2f), textPaint);
        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
    }

    @Override
    public int getIntrinsicWidth() {
        return -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return -1;
    }

    public static class Builder {
        private String text;
        private int color = Color.GRAY;
        private int textColor = Color.WHITE;
        private int borderThickness = 0;
        private boolean strokeView = false;

        private Builder() {
        }

        public Builder beginConfig() {
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        /**
         * Border width in pixels.
         */
        public Builder withBorder(int thickness) {
            this.borderThickness = thickness;
            return this;
        }

        /**
         * Draws only the outline of the circle; the text shows on the view's own background.
         */
        public Builder toStrokeView() {
            this.strokeView = true;
            return this;
        }

        public TextDrawableCustom buildRound(String text, int color) {
            this.text = text;
            this.color = color;
            return new TextDrawableCustom(this);
        }
    }
}
