/*
 * Draws a short text label inside a rounded rectangle, either outlined or filled. Its size comes
 * from the measured text bounds plus 5 dp of horizontal and 3 dp of vertical padding. The
 * background rectangle is fixed in the constructor from that size. draw ignores getBounds and
 * paints from the canvas origin.
 */
package com.dratetia.libraries.clui.label;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.dratetia.support.clutils.util.DensityUtils;

/**
 * 标签Drawable
 */
public class LabelDrawable extends Drawable {

    private String text;

    private RectF bgRect;
    private Paint bgPaint;
    /**
     * Starts true and is not changed in this class, so draw takes the rounded path.
     */
    private boolean rounded = true;

    private Paint textPaint;
    private Paint.FontMetricsInt fontMetrics;
    private Rect textBounds;


    /**
     * Gray text and gray outline, not filled.
     */
    public LabelDrawable(String text) {
        this(text, "#ff9a9a9a", "#ff9a9a9a", false);
    }

    /**
     * @param text 标签文字
     * @param textColor 文字颜色
     * @param strokeColor 边框颜色
     * @param fill 是否填充
     */
    public LabelDrawable(String text, String textColor, String strokeColor, boolean fill) {
        this.text = text;

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.dpToPxFloat(10));
        // Color.parseColor throws IllegalArgumentException for a malformed colour string.
        textPaint.setColor(Color.parseColor(textColor));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textBounds = new Rect();
        // A null text throws here when its length is read.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        fontMetrics = textPaint.getFontMetricsInt();

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.parseColor(strokeColor));
        bgPaint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        // The 1-pixel width only shows in STROKE mode; a filled label ignores it.
        bgPaint.setStrokeWidth(1);

        bgRect = new RectF();
        bgRect.left = 0;
        bgRect.top = 0;
        // Fixed at construction, so later bounds changes do not resize the background.
        bgRect.right = getIntrinsicWidth();
        bgRect.bottom = getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (rounded) {
            canvas.drawRoundRect(bgRect, DensityUtils.dpToPx(3), DensityUtils.dpToPx(3), bgPaint);
        } else {
            canvas.drawRect(bgRect, bgPaint);
        }

        // The baseline centres the text vertically and adds the 3 dp top padding. With a text
        // height of 20, top -24 and bottom 6, it is (20 - 6 + 24) / 2 = 19 plus 3 dp.
        int baseline = (textBounds.height() - fontMetrics.bottom - fontMetrics.top) / 2 + DensityUtils.dpToPx(3);
        // Because the text paint is centre-aligned, x is the rectangle's horizontal centre.
        canvas.drawText(text, bgRect.centerX(), baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha goes to both paints so the text and the box fade together.
        textPaint.setAlpha(alpha);
        bgPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
        bgPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getIntrinsicHeight() {
        // Text height plus 3 dp above and below.
        return textBounds.height() + DensityUtils.dpToPx(3) * 2;
    }

    @Override
    public int getIntrinsicWidth() {
        // Text width plus 5 dp on each side.
        return textBounds.width() + DensityUtils.dpToPx(5) * 2;
    }

    @Override
    public int getOpacity() {
        // Rounded corners and the outline leave transparent pixels, so the drawable is reported as
        // translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
