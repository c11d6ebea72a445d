/*
 * Draws a full-view overlay in one colour with a transparent hole cut in it, outlined by a stroke.
 * The constructor reads shape, colours, line width, blur, corner radii and hole bounds from the
 * ClMask attributes, and applyConfig can later override them and redraw. onDraw paints the overlay
 * into a bitmap sized to the view, strokes the outline, clears the shape's interior, then draws
 * that bitmap onto the view's canvas.
 */
package com.dratetia.libraries.clui.mask;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dratetia.libraries.clui.R;

public class MaskView extends View {

    /**
     * Bounds of the hole in view pixels; onDraw resolves a right or bottom edge that is zero or
     * negative against the view size.
     */
    private RectF maskRect;
    private float cornerX, cornerY;
    /**
     * maskType 1 gives a rectangle, or a rounded one when either corner radius is non-zero; any
     * other value gives an oval.
     */
    private int maskType, maskColor;
    private float lineWidth;

    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClMask, defStyleAttr, 0);

        maskColor = a.getColor(R.styleable.ClMask_mask_color, 0);
        int maskLineColor = a.getColor(R.styleable.ClMask_mask_line_color, 0);
        lineWidth = a.getDimension(R.styleable.ClMask_mask_line_width, 2);
        int lineShadow = a.getInteger(R.styleable.ClMask_mask_line_blur, 0);
        maskType = a.getInteger(R.styleable.ClMask_mask_type, 0);

        float left = a.getDimension(R.styleable.ClMask_mask_left, 0);
        float top = a.getDimension(R.styleable.ClMask_mask_top, 0);
        float right = a.getDimension(R.styleable.ClMask_mask_right, 0);
        float bottom = a.getDimension(R.styleable.ClMask_mask_bottom, 0);
        float marginRight = a.getDimension(R.styleable.ClMask_mask_margin_right, 0);
        float marginBottom = a.getDimension(R.styleable.ClMask_mask_margin_bottom, 0);

        cornerX = a.getDimension(R.styleable.ClMask_corner_x, 0);
        cornerY = a.getDimension(R.styleable.ClMask_corner_y, 0);

        a.recycle();

        // The margins are subtracted from right and bottom, so a default edge of 0 becomes
        // negative, which onDraw reads as an inset from the far side.
        maskRect = new RectF(left, top, right - marginRight, bottom - marginBottom);

        // The stroke is centred on the shape edge and its inner half is cleared afterwards, so
        // doubling the width leaves lineWidth showing outside the hole.
        strokePaint.setStrokeWidth(lineWidth * 2);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(maskLineColor);
        // Only a positive blur value adds a mask filter; otherwise the outline stays sharp.
        if (lineShadow > 0) {
            strokePaint.setMaskFilter(new BlurMaskFilter(lineShadow, BlurMaskFilter.Blur.NORMAL));
        }

        clearPaint.setColor(maskLineColor);
        clearPaint.setStrokeWidth(lineWidth);
        // CLEAR makes the covered pixels fully transparent, and because this paint keeps the
        // default fill style it erases the whole shape interior, not just a line.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Fields left at their MaskConfig defaults (type -1, corners -1, zero colours, width and blur,
     * null rect) keep the current values.
     */
    public void applyConfig(MaskConfig config) {
        if (config.maskType > 0) {
            maskType = config.maskType;
        }

        if (config.rect != null && !config.rect.isEmpty()) {
            maskRect = config.rect;
        }

        if (config.cornerX >= 0) {
            cornerX = config.cornerX;
        }

        if (config.cornerY >= 0) {
            cornerY = config.cornerY;
        }

        // A colour of 0 is taken as unset and skipped. Any other colour, opaque ones included, is
        // applied.
        if (config.maskColor != 0) {
            maskColor = config.maskColor;
        }

        if (config.lineWidth > 0) {
            strokePaint.setStrokeWidth(config.lineWidth * 2);
        }

        if (config.lineColor != 0) {
            strokePaint.setColor(config.lineColor);
        }

        // A positive radius replaces any earlier blur filter; zero or less keeps the current one.
        if (config.blurRadius > 0) {
            strokePaint.setMaskFilter(new BlurMaskFilter(config.blurRadius, BlurMaskFilter.Blur.NORMAL));
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The bitmap is sized from the measured size and is recreated whenever that size changes.
        if (maskBitmap == null || maskBitmap.getWidth() != width || maskBitmap.getHeight() != height) {
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
        }
        // SRC overwrites every pixel, including the hole cleared on the previous draw, so each
        // pass starts from a solid mask colour.
        maskCanvas.drawColor(maskColor, PorterDuff.Mode.SRC);

        // Example: a right attribute of 0 with a margin of 16 gives -16, and at width 300 with
        // lineWidth 2 this becomes -16 + 298 = 282; if the margin exceeds the width it falls back
        // to 298. The result is stored in maskRect and reused on later draws.
        if (maskRect.right <= 0) {
            maskRect.right += width - lineWidth;

            if (maskRect.right <= 0) {
                maskRect.right = width - lineWidth;
            }
        }

        if (maskRect.bottom <= 0) {
            maskRect.bottom += height - lineWidth;

            if (maskRect.bottom <= 0) {
                maskRect.bottom = height - lineWidth;
            }
        }

        if (maskType == 1) {
            if (cornerX != 0 || cornerY != 0) {
                maskCanvas.drawRoundRect(maskRect, cornerX, cornerY, strokePaint);
                maskCanvas.drawRoundRect(maskRect, cornerX, cornerY, clearPaint);
            } else {
                maskCanvas.drawRect(maskRect.left, maskRect.top, maskRect.right, maskRect.bottom, strokePaint);
                maskCanvas.drawRect(maskRect.left, maskRect.top, maskRect.right, maskRect.bottom, clearPaint);
            }
        } else {
            maskCanvas.drawOval(maskRect, strokePaint);
            maskCanvas.drawOval(maskRect, clearPaint);
        }

        // A null paint draws the bitmap as is, so the transparent hole pixels let whatever lies
        // beneath the view show through.
        canvas.drawBitmap(maskBitmap, 0, 0, null);
    }

    /**
     * Builder for applyConfig, with setters only for rect, type and colour. setRect copies the
     * Rect into a new RectF.
     */
    public static class MaskConfig {

        int maskType = -1;
        float cornerX = -1, cornerY = -1, blurRadius = 0;
        int maskColor = 0, lineColor = 0;
        float lineWidth = 0;
        RectF rect;

        public MaskConfig setRect(Rect rect) {
            this.rect = new RectF(rect);
            return this;
        }

        public MaskConfig setMaskType(int maskType) {
            this.maskType = maskType;
            return this;
        }

        public MaskConfig setMaskColor(int maskColor) {
            this.maskColor = maskColor;
            return this;
        }
    }
}
