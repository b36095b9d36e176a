// Stand-in for TextDrawable (com.amulyakhare.textdrawable): not the real library; a small working
// replacement written from the app's calls. A Drawable that fills a rectangle, circle or rounded
// rectangle with a colour and draws centred text on it.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class TextDrawable extends Drawable {

    private static final int SHAPE_RECT = 0;
    private static final int SHAPE_ROUND = 1;
    private static final int SHAPE_ROUND_RECT = 2;

    private final String text;
    private final int color;
    private final int shape;
    private final float radius;
    private final int borderThickness;
    private final int fontSize;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(Builder builder, String text, int color, int shape, float radius) {
        this.text = text != null ? text : "";
        this.color = color;
        this.shape = shape;
        this.radius = radius;
        this.borderThickness = builder.borderThickness;
        this.fontSize = builder.fontSize;

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderThickness);
        // the border is a darker shade of the fill colour
        borderPaint.setColor(Color.rgb((int) (Color.red(color) * 0.8f),
                (int) (Color.green(color) * 0.8f), (int) (Color.blue(color) * 0.8f)));

        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(builder.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        textPaint.setFakeBoldText(builder.bold);
    }

    public static IShapeBuilder builder() {
        return new Builder();
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        RectF r = new RectF(b);
        if (borderThickness > 0) {
            r.inset(borderThickness / 2f, borderThickness / 2f);
        }
        drawShape(canvas, r, fillPaint);
        if (borderThickness > 0) {
            drawShape(canvas, r, borderPaint);
        }

        float size = fontSize > 0 ? fontSize : Math.min(b.width(), b.height()) / 2f;
        textPaint.setTextSize(size);
        float baseline = b.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, b.exactCenterX(), baseline, textPaint);
    }

    private void drawShape(Canvas canvas, RectF r, Paint paint) {
        switch (shape) {
            case SHAPE_ROUND:
                canvas.drawOval(r, paint);
                break;
            case SHAPE_ROUND_RECT:
                canvas.drawRoundRect(r, radius, radius, paint);
                break;
            default:
                canvas.drawRect(r, paint);
                break;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        fillPaint.setColorFilter(cf);
        textPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The library's config builder also has width, height, text colour, font and upper-case
     * options; this stub offers only border, font size and bold, and always draws the text in
     * white.
     */
    public interface IConfigBuilder {
        IConfigBuilder withBorder(int thickness);

        IConfigBuilder fontSize(int size);

        IConfigBuilder bold();

        IShapeBuilder endConfig();
    }

    /**
     * Unlike the library's shape builder, this one has no rect, round or roundRect step; only the
     * three build methods exist.
     */
    public interface IShapeBuilder {
        IConfigBuilder beginConfig();

        TextDrawable buildRect(String text, int color);

        TextDrawable buildRound(String text, int color);

        TextDrawable buildRoundRect(String text, int color, int radius);
    }

    private static class Builder implements IConfigBuilder, IShapeBuilder {
        private int borderThickness = 0;
        private int fontSize = -1;
        private boolean bold = false;

        @Override
        public IConfigBuilder beginConfig() {
            return this;
        }

        @Override
        public IConfigBuilder withBorder(int thickness) {
            borderThickness = thickness;
            return this;
        }

        @Override
        public IConfigBuilder fontSize(int size) {
            fontSize = size;
            return this;
        }

        @Override
        public IConfigBuilder bold() {
            bold = true;
            return this;
        }

        @Override
        public IShapeBuilder endConfig() {
            return this;
        }

        @Override
        public TextDrawable buildRect(String text, int color) {
            return new TextDrawable(this, text, color, SHAPE_RECT, 0);
        }

        @Override
        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(this, text, color, SHAPE_ROUND, 0);
        }

        @Override
        public TextDrawable buildRoundRect(String text, int color, int radius) {
            return new TextDrawable(this, text, color, SHAPE_ROUND_RECT, radius);
        }
    }
}
