/*
 * Draws the scanner's dimmed overlay with a transparent window over the scan frame. setScanInfo
 * fixes the image size, frame, indicator, text and corner radii. onDraw then paints into an
 * offscreen bitmap: a translucent black fill, a hole cleared at the frame, and either a thin
 * square outline with corner brackets (both radii zero) or a thick rounded outline with an
 * optional indicator box and caption. The offscreen bitmap lets the CLEAR mode cut a hole into the
 * fill rather than into whatever lies behind the view. getRectF returns the live frame field
 * itself.
 */
package com.dratetia.support.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dratetia.support.clutils.util.DensityUtils;

/**
 * <ul>
 * <li>阴影</li>
 * <li>边框</li>
 * <li>角</li>
 * </ul>
 */

public class ScanMask extends View {

    /**
     * Thin, translucent white outline, used only in square mode.
     */
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * onDraw resets this stroke width on every draw: strokeWidth in square mode, thickStrokeWidth
     * in rounded mode.
     */
    private Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Keeps the default fill style with CLEAR mode, so any shape drawn with it erases those pixels
     * of maskBitmap to transparent.
     */
    private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int strokeWidth = DensityUtils.dpToPx(1.5f);
    private int thickStrokeWidth = DensityUtils.dpToPx(2.0f);
    private int cornerLength = DensityUtils.dpToPx(16.0f);

    private RectF frameRect = new RectF();
    private RectF indicatorRect = new RectF();
    private Rect textBounds;
    private CharSequence text;

    // 恢复清空使用
    private Bitmap maskBitmap;
    /**
     * Created once, at the measured size, on the first draw and reused afterward. Later size
     * changes do not resize it.
     */
    private Canvas maskCanvas;

    // 图片尺寸
    private int imageWidth, imageHeight;

    // 圆角
    private float radiusX, radiusY;

    // 角的路径需要重新计算
    private boolean pathsDirty = true;
    /**
     * The corner paths are rebuilt only while this is set. Only setScanInfo sets it, since the
     * frame changes only there.
     */
    private boolean showIndicator = false;

    private Path topLeftPath = new Path();
    private Path topRightPath = new Path();
    private Path bottomLeftPath = new Path();
    private Path bottomRightPath = new Path();

    public ScanMask(Context context) {
        this(context, null);
    }

    public ScanMask(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanMask(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        maskPaint.setStrokeWidth(strokeWidth);
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setColor(Color.parseColor("#44ffffff"));

        focusPaint.setColor(Color.parseColor("#FFF564"));
        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setStrokeWidth(strokeWidth);

        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setStrokeWidth(strokeWidth);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        errorPaint.setStrokeWidth(thickStrokeWidth);
        errorPaint.setStyle(Paint.Style.STROKE);
        errorPaint.setColor(Color.parseColor("#FF6666"));

        textPaint.setColor(Color.parseColor("#88000000"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Returns an empty rect for null or empty text. setScanInfo measures the bounds once, and
     * every draw reuses them for centering.
     */
    private Rect measureTextBounds() {
        Rect rect = new Rect();
        if (!TextUtils.isEmpty(text)) {
            textPaint.getTextBounds(text.toString(), 0, text.length(), rect);
        }
        return rect;
    }

    public RectF getRectF() {
        return frameRect;
    }

    /**
     * frameRect is cleared first because updateFrame does nothing while the frame is non-empty. If
     * the view has no measured size yet, the frame stays empty until this is called again after
     * layout. The indicator is computed after the frame because its size depends on the frame's
     * width.
     */
    public void setScanInfo(ScanInfo scanInfo) {
        this.imageWidth = scanInfo.imageWidth;
        this.imageHeight = scanInfo.imageHeight;
        frameRect.setEmpty();
        updateFrame(imageWidth, imageHeight);

        this.showIndicator = scanInfo.showIndicator;
        updateIndicatorRect();

        this.text = scanInfo.text;
        this.textBounds = measureTextBounds();
        this.radiusX = scanInfo.radiusX;
        this.radiusY = scanInfo.radiusY;

        pathsDirty = true;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Allocated lazily at the measured size. The SRC fill below replaces every pixel of the
        // reused bitmap, wiping the previous hole and outlines before they are redrawn.
        if (null == maskBitmap) {
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
        }

        // 背景色
        maskCanvas.drawColor(Color.parseColor("#66000000"), PorterDuff.Mode.SRC);

        // 信息没有录入，不画图
        if (frameRect.isEmpty()) {
            // Returning here also skips the final drawBitmap, so with no frame the view shows
            // nothing, not even the dim fill.
            return;
        }

        // 需要画不同类型的线，所以要区分

        // 如果radiusX和radiusY都为0说明采用默认
        if (radiusX == 0 && radiusY == 0) {
            // Square mode is chosen only when both radii are exactly 0, which is the ScanInfo
            // default.
            focusPaint.setStrokeWidth(strokeWidth);
            drawFocusFrame();
        } else {
            focusPaint.setStrokeWidth(thickStrokeWidth);
            drawFrameAndText();
        }

        canvas.drawBitmap(maskBitmap, 0, 0, null);
    }

    /**
     * Clearing and then stroking the same rounded rect puts the outline on the edge of the
     * transparent hole. The indicator is drawn with errorPaint's thicker red stroke.
     */
    private void drawFrameAndText() {
        // 先清空装饰区域
        maskCanvas.drawRoundRect(frameRect, radiusX, radiusY, clearPaint);
        // 画框
        maskCanvas.drawRoundRect(frameRect, radiusX, radiusY, focusPaint);
        // 画提示图标
        if (!indicatorRect.isEmpty()) {
            maskCanvas.drawRect(indicatorRect.left, indicatorRect.top, indicatorRect.right, indicatorRect.bottom, errorPaint);
        }
        // 画文字
        if (!TextUtils.isEmpty(text)) {
            maskCanvas.save();
            // x,居中显示
            maskCanvas.translate(frameRect.left + (frameRect.width() - textBounds.width()) / 2.0f, 0);
            // Spannable text is drawn run by run so its colour spans apply; plain text is drawn in
            // a single call.
            if (text instanceof Spannable) {
                drawSpannableText();
            } else {
                // y 顶对齐，留15dp
                maskCanvas.drawText(text.toString(), 0, frameRect.top + DensityUtils.dpToPx(15.0f) + textBounds.height() / 2.0f, textPaint);
            }
            maskCanvas.restore();
        }
    }

    /**
     * Splits the text at CharacterStyle span boundaries and advances x by each run's measured
     * width, so the runs sit end to end; e.g. plain "ab" then coloured "cd" draws "cd" at the
     * width of "ab". A run with ForegroundColorSpans takes the first span's colour, and the old
     * colour is restored so later runs keep the default. Other span types only split runs.
     */
    private void drawSpannableText() {
        float lastWidth = 0;
        int start = 0;
        while (start < text.length()) {
            int end = ((Spannable)text).nextSpanTransition(start, text.length(), CharacterStyle.class);
            float nextWidth = lastWidth + textPaint.measureText(text, start, end);
            CharacterStyle[] commonSpans = ((Spannable)text).getSpans(start, end, ForegroundColorSpan.class);
            if (commonSpans.length > 0) {
                int oldColor = textPaint.getColor();
                textPaint.setColor(((ForegroundColorSpan) commonSpans[0]).getForegroundColor());
                maskCanvas.drawText(text, start, end, lastWidth, frameRect.top + DensityUtils.dpToPx(15.0f) + textBounds.height() / 2.0f, textPaint);
                textPaint.setColor(oldColor);
            } else {
                maskCanvas.drawText(text, start, end, lastWidth, frameRect.top + DensityUtils.dpToPx(15.0f) + textBounds.height() / 2.0f, textPaint);
            }
            start = end;
            lastWidth = nextWidth;
        }
    }

    /**
     * Square mode clears the hole, draws the thin outline, then strokes the cached corner brackets
     * on top with focusPaint.
     */
    private void drawFocusFrame() {
        // 先清空装饰区域
        maskCanvas.drawRect(frameRect.left, frameRect.top, frameRect.right, frameRect.bottom, clearPaint);
        // 画细线框
        maskCanvas.drawRect(frameRect.left, frameRect.top, frameRect.right, frameRect.bottom, maskPaint);
        // 再根据规格画角画框
        drawCornerPaths(maskCanvas, frameRect, focusPaint);
    }

    /**
     * Fits the image size into the view by recursion. A size smaller than the view on both axes is
     * centered. Otherwise one side is reduced to the view side minus 30dp of margin on each end,
     * the other side is scaled by the same ratio, and the result is tried again.
     */
    private void updateFrame(int imageWidth, int imageHeight) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // 需要先确定框的大小：
        // 控件比图片大时，居中显示；
        // 否则按比例缩放到控件内，并留出边距。
        if (width == 0 || height == 0 || imageWidth == 0 || imageHeight == 0 || !frameRect.isEmpty()) {
            // 尺寸未知或已计算过
            return;
        }

        // Example at 3x density, where 30dp is 90px: a 1080x1920 view and a 1200x800 image. The
        // image is not narrower than the view, so the width becomes 900 and the height 600. The
        // second call centers that at left 90, top 660.
        if (width > imageWidth) {
            if (height > imageHeight) {
                // 居中
                float left = (width - imageWidth) / 2.0f;
                float top = (height - imageHeight) / 2.0f;
                frameRect.set(left, top, left + imageWidth, top + imageHeight);
            } else {
                // 过高按比例缩小
                int newHeight = height - DensityUtils.dpToPx(30.0f) * 2;
                updateFrame((int) (newHeight * 1.0f / imageHeight * imageWidth), newHeight);
            }
        } else {
            if (height > imageHeight) {
                // 过宽按比例缩小
                int newWidth = width - DensityUtils.dpToPx(30.0f) * 2;
                updateFrame(newWidth, (int) (newWidth * 1.0f / imageWidth * imageHeight));
            } else {
                // 过大按比例缩小
                int newHeight;
                // When the image is larger on both axes, a wider image is fitted by width and a
                // square or taller one by height.
                int newWidth;
                // 长边改为控件长宽-空余
                if (imageWidth > imageHeight) {
                    // 横向
                    newWidth = width - DensityUtils.dpToPx(30.0f) * 2;
                    newHeight = (int) (newWidth * 1.0f / imageWidth * imageHeight);
                } else {
                    newHeight = height - DensityUtils.dpToPx(30.0f) * 2;
                    newWidth = (int) (newHeight * 1.0f / imageHeight * imageWidth);
                }
                updateFrame(newWidth, newHeight);
            }
        }
    }

    /**
     * The indicator is a 50dp square placed 17dp in from the frame's left edge and 15dp above its
     * bottom. All offsets are scaled by frame width over image width; e.g. a 600px image in a
     * 900px frame scales them by 1.5. When showIndicator is false the rect is emptied and not
     * drawn.
     */
    private void updateIndicatorRect() {
        if (showIndicator) {
            float dp = frameRect.width() / imageWidth;
            int left = (int) (frameRect.left + DensityUtils.dpToPx(17.0f) * dp);
            int top = (int) (frameRect.bottom - DensityUtils.dpToPx(15.0f) * dp - DensityUtils.dpToPx(50.0f) * dp);
            int right = (int) (left + DensityUtils.dpToPx(50.0f) * dp);
            int bottom = (int) (top + DensityUtils.dpToPx(50.0f) * dp);
            indicatorRect.set(left, top, right, bottom);
        } else {
            indicatorRect.setEmpty();
        }
    }

    /**
     * The paths are built from the rect passed on the first draw after setScanInfo, and later
     * draws reuse them unchanged.
     */
    private void drawCornerPaths(Canvas canvas, RectF rect, Paint paint) {
        if (pathsDirty) {
            buildCornerPaths(rect);
            pathsDirty = false;
        }
        canvas.drawPath(topLeftPath, paint);
        canvas.drawPath(topRightPath, paint);
        canvas.drawPath(bottomLeftPath, paint);
        canvas.drawPath(bottomRightPath, paint);
    }

    /**
     * Each corner is an open L made of two cornerLength strokes that meet at the frame corner.
     * They are only stroked, never filled.
     */
    private void buildCornerPaths(RectF rect) {
        // 四个角的画法相似，直接画线
        topLeftPath.reset();
        topLeftPath.moveTo(rect.left, rect.top + cornerLength);
        topLeftPath.lineTo(rect.left, rect.top);
        topLeftPath.lineTo(rect.left + cornerLength, rect.top);

        topRightPath.reset();
        topRightPath.moveTo(rect.right - cornerLength, rect.top);
        topRightPath.lineTo(rect.right, rect.top);
        topRightPath.lineTo(rect.right, rect.top + cornerLength);

        bottomLeftPath.reset();
        bottomLeftPath.moveTo(rect.left, rect.bottom - cornerLength);
        bottomLeftPath.lineTo(rect.left, rect.bottom);
        bottomLeftPath.lineTo(rect.left + cornerLength, rect.bottom);

        bottomRightPath.reset();
        bottomRightPath.moveTo(rect.right - cornerLength, rect.bottom);
        bottomRightPath.lineTo(rect.right, rect.bottom);
        bottomRightPath.lineTo(rect.right, rect.bottom - cornerLength);
    }

    /**
     * 扫描框的配置信息
     */
    static class ScanInfo {

        /**
         * ScanMask.setScanInfo reads these fields directly. Radii left unset stay 0, which selects
         * square mode.
         */
        private int imageWidth, imageHeight;
        private boolean showIndicator;
        private CharSequence text;
        private float radiusX, radiusY;

        /**
         * Each setter returns this so a config can be built in one chained expression.
         */
        ScanInfo setImageSize(int imageWidth, int imageHeight) {
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            return this;
        }

        ScanInfo setShowIndicator(boolean b) {
            this.showIndicator = b;
            return this;
        }

        ScanInfo setText(CharSequence text) {
            this.text = text;
            return this;
        }

        ScanInfo setRadiusX(float radius) {
            this.radiusX = radius;
            return this;
        }
        ScanInfo setRadiusY(float radius) {
            this.radiusY = radius;
            return this;
        }

    }
}
