/*
 * Lines an image up with the vertical middle of the surrounding text. getSize returns the
 * drawable's right bound as the span width. When metrics are given, it also rewrites them so the
 * line's height is centred on the font's middle and is as tall as the drawable. draw shifts the
 * canvas so the drawable's midpoint falls on that same font middle, measured from the baseline.
 */
package com.dratetia.module.usedcartrader.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

// Image span that is drawn vertically centered on the text line
public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Rect bounds = getDrawable().getBounds();
        // A null metrics object means only the width is wanted, so the line metrics stay
        // untouched.
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fontMetricsInt2 = paint.getFontMetricsInt();
            int fontHeight = fontMetricsInt2.descent - fontMetricsInt2.ascent;
            int drawableHeight = bounds.bottom - bounds.top;
            // Example: ascent -30, descent 10, drawable height 20 gives fontHeight 40 and centerY
            // -10. The ascent and top become -20, and the bottom and descent become 0.
            int centerY = fontMetricsInt2.ascent + fontHeight / 2;
            int halfHeight = drawableHeight / 2;
            fontMetricsInt.ascent = centerY - halfHeight;
            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = centerY + halfHeight;
            fontMetricsInt.descent = fontMetricsInt.bottom;
        }
        return bounds.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int i4, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // Saving and restoring keeps the translation from shifting whatever is drawn after the
        // span.
        canvas.save();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // The y offset is baseline (i4) + descent - fontHeight/2 - drawableHeight/2. For example,
        // baseline 100, descent 10, fontHeight 40 and drawable height 20 give 80, so the image
        // spans 80 to 100 around the font middle at 90.
        canvas.translate(x, (float) ((((i4 + fontMetricsInt.descent) - ((fontMetricsInt.descent - fontMetricsInt.ascent) / 2)) - ((drawable.getBounds().bottom - drawable.getBounds().top) / 2))));
        drawable.draw(canvas);
        canvas.restore();
    }
}
