/*
 * ConstraintLayout that clips everything it draws to rounded corners. Each draw renders the view
 * into an offscreen ARGB bitmap. A cached ALPHA_8 mask then erases the corners with DST_OUT, and
 * the result is copied to the real canvas. The mask is rebuilt only when the canvas size or the
 * radius in pixels changes, or dirty is set.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ClInfoConstraintLayout extends ConstraintLayout {
    /**
     * Corner radius in dp, converted to pixels on each draw; a new value takes effect through the
     * lastRadiusPx comparison.
     */
    private float CORNER_RADIUS;
    private float radiusPx;
    private float lastRadiusPx;
    private Bitmap mask;
    private boolean dirty;
    private Paint bitmapPaint;
    private Paint maskPaint = newMaskPaint();

    public final void setCORNER_RADIUS(float f) {
        this.CORNER_RADIUS = f;
        requestLayout();
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // A fresh bitmap the size of the target canvas, not of the view, is allocated on every
        // draw call.
        Bitmap offscreenBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas offscreenCanvas = new Canvas(offscreenBitmap);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        Resources resources = context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
        // Example: a CORNER_RADIUS of 8 at a display density of 2.0 gives a radiusPx of 16.
        radiusPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.CORNER_RADIUS, resources.getDisplayMetrics());
        // Drawing offscreen first lets the mask remove the corners before any pixel reaches the
        // real canvas.
        super.draw(offscreenCanvas);

        // The mask is rebuilt when it is missing, its size or the pixel radius changes, or dirty is
        // set.
        if (mask == null || mask.getWidth() != canvas.getWidth() || mask.getHeight() != canvas.getHeight() || lastRadiusPx != radiusPx || dirty) {
            mask = createMask(canvas.getWidth(), canvas.getHeight());
            dirty = false;
            lastRadiusPx = radiusPx;
        }

        // DST_OUT keeps destination pixels only where the mask is transparent, so content inside
        // the rounded rectangle stays and the opaque corners are erased.
        offscreenCanvas.drawBitmap(mask, 0, 0, maskPaint);
        canvas.drawBitmap(offscreenBitmap, 0, 0, bitmapPaint);
    }

    private final Bitmap createMask(int width, int height) {
        // ALPHA_8 stores only coverage, which is all DST_OUT reads from the mask.
        Bitmap bitmapLet = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(bitmapLet);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.WHITE);
        Paint paint = maskPaint;
        canvas.drawRect(0.0f, 0.0f, (float) width, (float) height, paint);
        // CLEAR zeroes the pixels under the rounded rectangle, leaving only the four corners
        // opaque; anti-aliasing softens the curved edge.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        Paint paint3 = maskPaint;
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) width, (float) height), radiusPx, radiusPx, paint3);
        Intrinsics.checkNotNullExpressionValue(bitmapLet, "mask");
        return bitmapLet;
    }

    protected ClInfoConstraintLayout() {
        super(null);
    }

    public ClInfoConstraintLayout(Context context) {
        super(context);
    }

    public ClInfoConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static Paint newMaskPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        return paint;
    }
}
