/*
 * Draws three bitmaps as a staggered stack. Each bitmap is scaled to the bounds' width with its
 * aspect ratio kept and is bottom-aligned; the left one is raised by two offsets, the middle one
 * by one, and the right one not at all. Each later bitmap starts a third further right and is
 * painted over the earlier ones. The three draw helpers share one source and one destination
 * rectangle, each refilling them before it draws. Intrinsic size is the largest bitmap plus room
 * for the offsets.
 */
package cn.branonex.violationqueryverycool.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.dratetia.support.clutils.util.DensityUtils;

/**
 *
 * 三张图重叠
 */
public final class OverlapDrawable extends Drawable {

    /**
     * 透明度
     */
    private final Paint bitmapPaint;

    /**
     * 三张图
     */
    private final Bitmap leftBitmap;
    private final Bitmap middleBitmap;
    private final Bitmap rightBitmap;


    private final RectF destRect;
    private final Rect srcRect;
    /**
     * Vertical step between layers, which the constructor sets to 10dp converted to pixels.
     */
    private float overlapOffset;

    @Override
    public void draw(Canvas canvas) {
        drawLeft(canvas);
        drawMiddle(canvas);
        drawRight(canvas);
    }

    private void drawLeft(Canvas canvas) {
        destRect.setEmpty();
        // Height-to-width ratio; multiplying the bounds' width by it gives a drawn height that
        // keeps the bitmap's proportions.
        float k = (float) leftBitmap.getHeight() / (float) leftBitmap.getWidth();
        float leftHeight = getBounds().width() * k;

        // Example: with bounds of 300 by 300, a bitmap of 150 by 100 and an offset of 30, the
        // drawn height is 200. This layer then spans y 40 to 240, the middle layer spans y 70 to
        // 270 starting at x 100, and the right layer spans y 100 to 300 starting at x 200.
        destRect.set(
                0,
                getBounds().height() - leftHeight - overlapOffset * 2,
                getBounds().right,
                getBounds().bottom - overlapOffset * 2
        );

        srcRect.setEmpty();
        srcRect.set(
                0,
                0,
                leftBitmap.getWidth(),
                leftBitmap.getHeight()
        );
        canvas.drawBitmap(leftBitmap, srcRect, destRect, bitmapPaint);
    }

    private void drawMiddle(Canvas canvas) {
        destRect.setEmpty();
        float k = (float) middleBitmap.getHeight() / (float) middleBitmap.getWidth();
        float middleHeight = getBounds().width() * k;

        destRect.set(
                getBounds().width() / 3.0f,
                getBounds().height() - middleHeight - overlapOffset,
                getBounds().right,
                getBounds().bottom - overlapOffset
        );

        srcRect.setEmpty();
        // Takes the left two thirds of the bitmap for a destination two thirds of the bounds'
        // width. The horizontal scale therefore equals the vertical one, and the image is clipped
        // on the right rather than squeezed.
        srcRect.set(
                0,
                0,
                (int)(middleBitmap.getWidth() / 3.0f * 2.0f),
                middleBitmap.getHeight()
        );
        canvas.drawBitmap(middleBitmap, srcRect, destRect, bitmapPaint);
    }

    private void drawRight(Canvas canvas) {
        destRect.setEmpty();
        float k = (float) rightBitmap.getHeight() / (float) rightBitmap.getWidth();
        float rightHeight = getBounds().width() * k;

        destRect.set(
                getBounds().width() / 3.0f * 2.0f,
                getBounds().height() - rightHeight,
                getBounds().right,
                getBounds().bottom
        );

        srcRect.setEmpty();
        // Only the left third of the bitmap fills the last third of the bounds, which again keeps
        // one scale on both axes.
        srcRect.set(
                0,
                0,
                (int)(rightBitmap.getWidth() / 3.0f),
                rightBitmap.getHeight()
        );
        canvas.drawBitmap(rightBitmap, srcRect, destRect, bitmapPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Skips invalidation when the alpha is unchanged, so setting the same alpha causes no
        // redraw.
        if (bitmapPaint.getAlpha() != alpha) {
            bitmapPaint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        // Height is the tallest bitmap at the default 160 dpi density plus three offsets. For
        // example, heights of 100, 120 and 90 with a 30 px offset give 120 + 90 = 210.
        return (int) (
                Math.max(
                        leftBitmap.getScaledHeight(DisplayMetrics.DENSITY_DEFAULT),
                        Math.max(
                                middleBitmap.getScaledHeight(DisplayMetrics.DENSITY_DEFAULT),
                                rightBitmap.getScaledHeight(DisplayMetrics.DENSITY_DEFAULT)
                        )
                ) + overlapOffset * 3
        );
    }

    @Override
    public int getIntrinsicWidth() {
        // Width is the widest of the three bitmaps at the default density; the horizontal stagger
        // adds nothing because every layer ends at the right edge.
        return Math.max(
                leftBitmap.getScaledWidth(DisplayMetrics.DENSITY_DEFAULT),
                Math.max(
                        middleBitmap.getScaledWidth(DisplayMetrics.DENSITY_DEFAULT),
                        rightBitmap.getScaledWidth(DisplayMetrics.DENSITY_DEFAULT)
                        )
        );
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    public OverlapDrawable(Bitmap bitmap1, Bitmap bitmap2, Bitmap bitmap3) {
        this.leftBitmap = bitmap1;
        this.middleBitmap = bitmap2;
        this.rightBitmap = bitmap3;
        // Paint flags 6 combine FILTER_BITMAP_FLAG (2) and DITHER_FLAG (4), which smooth the
        // scaled bitmaps.
        this.bitmapPaint = new Paint(6);
        this.destRect = new RectF();
        this.srcRect = new Rect();
        this.overlapOffset = DensityUtils.dpToPxFloat(10.0f);
    }
}
