/*
 * Draws its own fixed text as a pill inside a line of text: a filled rounded background with the
 * text centered in it. getSize measures the text once, adds padding and margins and stores the
 * width, and draw reads that stored width to place the background. The layout's CharSequence and
 * range arguments are ignored, and getSize leaves the line metrics to the surrounding text.
 */
package com.dratetia.libraries.clui.text.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

public class PaddedTextSpan extends ReplacementSpan {
    /**
     * Text and paint are never reassigned after construction, so measuring once on the first
     * getSize stays valid.
     */
    private Rect textBounds;
    private Paint textPaint, backgroundPaint;
    private float horizontalPadding;
    private float verticalPadding;
    private float cornerRadius;
    private String text;
    private RectF backgroundRect;
    /**
     * Written by getSize and read by draw for the background's right edge, so draw relies on
     * getSize having run first.
     */
    private float measuredWidth;
    private float margin;

    public PaddedTextSpan(String text, int bgColor, int textColor, float textSize, float corner, float hPadding, float vPadding, float margin) {
        super();
        backgroundRect = new RectF();
        this.horizontalPadding = hPadding;
        this.verticalPadding = vPadding;
        this.cornerRadius = corner;
        this.text = text;
        this.margin = margin;

        textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        // With center alignment, the x passed to drawText is the text's middle, which draw sets to
        // the background's centerX.
        textPaint.setTextAlign(Paint.Align.CENTER);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(bgColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
    }

    public PaddedTextSpan(String text, int bgColor, int textColor, float textSize, float corner, float hPadding, float vPadding) {
        this(text, bgColor, textColor, textSize, corner, hPadding, vPadding, 0);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) {
        if (textBounds == null) {
            textBounds = measureTextBounds(textPaint);
        }

        // Example: bounds 40 wide, hPadding 6 and margin 2 give 40 + 12 + 4 = 56, truncated to int
        // on return.
        measuredWidth = textBounds.width() + horizontalPadding * 2 + margin * 2;
        return (int) measuredWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        FontMetrics textMetrics = textPaint.getFontMetrics();
        float textHeight = textMetrics.descent - textMetrics.ascent;
        FontMetrics fm = paint.getFontMetrics();
        float textLineTop = y + fm.ascent;
        float textLineBottom = y + fm.descent;

        // Splits whatever is left of the line's ascent-to-descent height, after the padded text
        // height, evenly above and below. For example, line height 30, text height 20 and vPadding
        // 3 give (30 - 26) / 2 = 2. A negative result pushes the background past the line.
        float backgroundVPadding = (fm.descent - fm.ascent - (textHeight + verticalPadding * 2)) / 2;
        // Margins inset the background horizontally within the measured width.
        backgroundRect.set(
                x + margin,
                textLineTop + backgroundVPadding,
                x + measuredWidth - margin,
                textLineBottom - backgroundVPadding
        );
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);
        // Puts the middle of the text's ascent-to-descent box on the background center; with
        // center 50, ascent -16 and descent 4, the result is 50 + 10 - 4 = 56.
        float textY = backgroundRect.centerY() + (textMetrics.descent - textMetrics.ascent) / 2 - textMetrics.descent;        //基线
        canvas.drawText(text, backgroundRect.centerX(), textY, textPaint);
    }

    private Rect measureTextBounds(Paint paint) {
        Rect rect = new Rect();
        // Null or empty text leaves a zero-size rect, so the width is only padding plus margins.
        if (!TextUtils.isEmpty(text)) {
            paint.getTextBounds(text, 0, text.length(), rect);
        }
        return rect;
    }
}
