/*
 * Draws its own fixed text as a rounded badge inline, using one padding value both ways. getSize
 * reserves room for the text plus both paddings on each side and hands the line the paint's
 * metrics. draw centers a rounded rectangle in the line's text height and the text within it. The
 * layout's CharSequence argument is ignored; the text comes from the constructor.
 */
package com.dratetia.libraries.clui.text.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

@Deprecated
public class RoundRectTextSpan extends ReplacementSpan {

    private String text;

    private int backgroundColor;
    private int textColor;
    private float cornerRadius;
    private float horizontalPadding;
    private float verticalPadding;

    private Paint textPaint;
    /**
     * Tight glyph bounds of text, measured once by whichever of getSize or draw runs first.
     */
    private Rect textBounds;

    public RoundRectTextSpan(String text,
                             int backgroundColor, int textColor,
                             float textSize,
                             float cornerRadius,
                             float padding) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.cornerRadius = cornerRadius;
        // horizontalPadding ends up as the gap outside the background on each side.
        // verticalPadding is the inner space around the text, horizontally as well as above and
        // below.
        this.horizontalPadding = padding;
        this.verticalPadding = padding;
        this.text = text;

        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) {
        if (textBounds == null) {
            textBounds = measureTextBounds(textPaint);
        }
        if (fm != null) {
            FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;
            fm.top = fmPaint.top;
            fm.bottom = fmPaint.bottom;
        }
        // Example: text 40 wide with padding 4 gives 40 + 8 + 8 = 56, which is 4 outside on each
        // side around a 48-wide background.
        return (int) (textBounds.width() + horizontalPadding * 2 + verticalPadding * 2);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (textBounds == null) {
            textBounds = measureTextBounds(textPaint);
        }

        // Built from tight glyph bounds, so the height depends on which glyphs the text contains.
        float backgroundHeight = textBounds.height() + verticalPadding * 2;
        FontMetrics fmPaint = paint.getFontMetrics();
        // Centers the background in the paint's ascent-to-descent height below the line top; text
        // height 30 and background 20 give top + 5.
        float backgroundTop = top + (fmPaint.descent - fmPaint.ascent - backgroundHeight) / 2f;

        RectF backgroundRect = new RectF(
                x + horizontalPadding,
                backgroundTop,
                x + textBounds.width() + horizontalPadding + verticalPadding * 2,
                backgroundTop + backgroundHeight
        );

        // The layout's paint gets the background color and fills the shape; textPaint is kept for
        // the text.
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, paint);

        // Puts the baseline so that ascent and descent sit evenly around the background middle;
        // center 25 with ascent -16 and descent 4 gives 25 + 6 = 31.
        float textY = backgroundTop + backgroundHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        textPaint.setColor(textColor);
        canvas.drawText(this.text, backgroundRect.centerX(), textY, textPaint);
    }

    private Rect measureTextBounds(Paint paint) {
        Rect bounds = new Rect();
        // Null or empty text leaves zero bounds, so the badge is only padding.
        if (!TextUtils.isEmpty(text)) {
            paint.getTextBounds(text, 0, text.length(), bounds);
        }
        return bounds;
    }
}
