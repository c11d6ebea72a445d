/*
 * Draws a bitmap stretched to a target width, with its height capped at the target height, over a
 * black fill. It shifts the image vertically by the value in the alpha field, which is separate
 * from the paint alpha. draw recomputes a centred clip band and the matrix on each call from the
 * bounds, the scales fixed at construction and that shift. setAnimating captures the current shift
 * so that, while animating, lowering the field toward zero moves the image linearly to a centred
 * resting offset.
 */
package com.dratetia.support.ad.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 支持动画效果
 */
@SuppressWarnings("WeakerAccess")
public final class ScrollingBitmapDrawable extends Drawable {

    /**
     * Vertical shift set by setAlphaValue or setAlphaSilently; the paint transparency is held
     * separately in paint.
     */
    private int alpha;

    private final int targetHeight;
    private final int visibleHeight;

    private Bitmap bitmap;
    private final Paint paint;
    private final Matrix matrix;
    private final float widthScale;
    private final float heightScale;
    private final Rect clipRect;

    private float scaleRatio;

    // 动画效果
    private boolean animating;
    // 开始动画时位置为0,不做滚动插值
    private boolean skipScroll;
    private float scrollOffset;
    private float offsetFactor;

    @Override
    public void draw(@NonNull Canvas canvas) {

        updateClipRect();

        updateMatrix();

        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Changes only the paint transparency, not the shift in the alpha field, and requests no
        // redraw.
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return paint.getAlpha();
    }

    @Override
    public int getOpacity() {
        return bitmap.hasAlpha() || paint.getAlpha() < 255 ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
    }

    public ScrollingBitmapDrawable(int targetHeight, int targetWidth, @NonNull Bitmap bitmap) {
        this.targetHeight = targetHeight;

        this.bitmap = bitmap;

        paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        matrix = new Matrix();

        // 实际上高度
        visibleHeight = (int) Math.min(((float) targetWidth) / this.bitmap.getWidth() * this.bitmap.getHeight(), targetHeight);

        // Example: a 200x100 bitmap with targetWidth 400 and targetHeight 300 gives visibleHeight
        // 200, widthScale 2, heightScale 2 and scaleRatio 2/3; with targetHeight 150 the height is
        // capped at 150, so heightScale 1.5 squeezes the image vertically.
        widthScale = ((float) targetWidth) / this.bitmap.getWidth();

        this.clipRect = new Rect();

        scaleRatio = 1;
        offsetFactor = 1;

        heightScale = (float) visibleHeight / this.bitmap.getHeight();
        scaleRatio = (float) visibleHeight / targetHeight;
    }

    private void updateMatrix() {
        matrix.setScale(widthScale, heightScale);
        if (isAnimating() && !skipScroll) {
            // While alpha equals scrollOffset the shift is -scrollOffset*scaleRatio, and at alpha
            // 0 it is (targetHeight - visibleHeight)/2; e.g. scaleRatio 2/3, start 60 and heights
            // 300 and 200 move the image from -40 to 50.
            matrix.postTranslate(0, -scrollOffset * scaleRatio + offsetFactor * (scrollOffset - alpha));
        } else {
            // Static case: subtracts the scaled shift and centres the image in bounds taller than
            // visibleHeight.
            matrix.postTranslate(0, -alpha * scaleRatio + (getBounds().height() - clipRect.height()) / 2f);
        }
    }

    private void updateClipRect() {
        // Bounds no taller than visibleHeight are used whole; taller bounds lose equal bands at
        // top and bottom, and updateMatrix uses only the resulting height.
        if (getBounds().height() <= visibleHeight) {
            clipRect.set(getBounds());
        } else {
            int offsetY = (int) Math.max((getBounds().height() - visibleHeight) / 2f, 0);
            clipRect.set(getBounds().left, getBounds().top + offsetY, getBounds().right, getBounds().bottom - offsetY);
        }
    }

    public void setAlphaValue(int alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }
    }

    /**
     * Same as setAlphaValue but without invalidateSelf, so the change appears only on the next
     * draw.
     */
    public void setAlphaSilently(int alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
        }
    }

    public void setAnimating(boolean value) {
        animating = value;
        if (value) {
            // A zero starting shift leaves nothing to interpolate, so skipScroll keeps the static
            // formula.
            if (alpha != 0) {
                skipScroll = false;
                scrollOffset = alpha;
                float yOffset = scaleRatio * alpha + ((float) targetHeight - visibleHeight) / 2;
                // offsetFactor is chosen so that the translation reaches the resting offset
                // exactly when alpha reaches 0.
                offsetFactor = yOffset / alpha;
            } else {
                skipScroll = true;
            }
        } else {
            // Stopping resets the interpolation state so that the static formula applies again.
            skipScroll = false;
            scrollOffset = 0;
            offsetFactor = 1;
        }
    }

    public boolean isAnimating() {
        return animating;
    }
}
