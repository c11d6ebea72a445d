/*
 * Shows an image from a source string inline at a fixed height. On first use it is fetched through
 * DrawableLoader, scaled to that height with its aspect ratio kept, and cached. Exceptions during
 * loading are swallowed, and while the drawable stays null each call tries again. getSize reports
 * the scaled width, and draw centers the image on the text height.
 */
package com.dratetia.libraries.clui.text.span;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.dratetia.libraries.clui.text.DrawableLoader;

public class RemoteImageSpan extends DynamicDrawableSpan {
    private Drawable drawable;
    private String source;
    /**
     * Target display height in pixels; the width is derived from it.
     */
    private final int height;

    public RemoteImageSpan(String source, int height) {
        super();
        this.source = source;
        this.height = height;
    }

    @Override
    public Drawable getDrawable() {
        if (drawable == null) {
            try {
                drawable = DrawableLoader.getInstance().loadDrawable(source);
                int height = this.height;
                // Example: intrinsic size 200x100 at height 50 gives a width of 200 * 50 / 100 =
                // 100. Multiplying before dividing keeps integer precision.
                if (drawable != null) {
                    // 计算等比例图片宽度
                    int width = drawable.getIntrinsicWidth()
                            * height
                            / drawable.getIntrinsicHeight();
                    drawable.setBounds(0, 0, width, height);
                }
            } catch (Exception ignore) {
            }
        }
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            // With no image yet, the span takes no width.
            return 0;
        }
        Rect rect = drawable.getBounds();
        // The line gets the paint's own metrics, so a tall image does not make the line taller.
        if (fm != null) {
            FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;

            fm.top = fmPaint.top;
            fm.bottom = fmPaint.bottom;
        }
        // Bounds start at 0, so right is the scaled width.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // A missing or recycled bitmap is skipped instead of drawn.
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
        }

        // save and restore keep the translate from affecting later drawing on the canvas.
        canvas.save();
        Rect rect = drawable.getBounds();
        FontMetrics fm = paint.getFontMetrics();
        // Centers the image in the text's ascent-to-descent height measured from the line top;
        // text height 30 and image height 50 give top + (30 - 50) / 2 = top - 10.
        canvas.translate(x, top + ((fm.descent - fm.ascent) - rect.bottom + rect.top) / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }
}
