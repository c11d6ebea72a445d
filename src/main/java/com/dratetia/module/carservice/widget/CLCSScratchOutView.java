/*
 * Implements a scratch card: a cover image fills the view's padded area, and touch strokes erase
 * it to show whatever lies behind the view. Strokes are painted as opaque lines into an off-screen
 * mask bitmap, and onDraw combines the cover with that mask so the cover survives only where the
 * mask is still transparent. When a finger lifts, the painted share of the mask is counted on a
 * serial background executor under the view's lock. Progress and a one-time completion are then
 * posted to the listener on the main thread. The buffers are built in onSizeChanged, so drawing
 * and counting rely on a laid-out view.
 */
package com.dratetia.module.carservice.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView.ScaleType;

import com.dratetia.module.carservice.R;
import com.dratetia.support.clutils.util.DensityUtils;

public class CLCSScratchOutView extends View {

    private static final int DEFAULT_COVER_RES_ID = R.drawable.clcs_prize_cover_bg;
    /**
     * Buffer that computePercent reuses to read the mask; createBuffers sizes it to width times
     * height under the same lock.
     */
    private int[] pixels;

    private Bitmap coverBitmap;
    private Rect srcRect;
    private Rect dstRect;

    /**
     * Mask of erased areas: fully transparent where untouched, opaque black wherever a stroke has
     * passed.
     */
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    /**
     * Holds only the latest segment, because each accepted move restarts it at the last point.
     */
    private Path path;
    private Paint strokePaint;
    private Paint bitmapPaint;

    private Xfermode xfermode;
    private int touchSlop;
    private float lastX, lastY;

    private int coverResId = DEFAULT_COVER_RES_ID;

    /**
     * Last computed erased share, from 0 to 100; it is written on the background executor and read
     * by the main-thread callback.
     */
    private int percent;
    private EraseStatusListener eraseListener;
    private int maxPercent = 50;
    /**
     * Latches after the first completion, so onEraseComplete is posted at most once per view.
     */
    private boolean completed = false;
    /**
     * Main-thread handler that delivers listener callbacks from the background count.
     */
    private Handler handler;

    public CLCSScratchOutView(Context context) {
        super(context);
        init();
    }

    public CLCSScratchOutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CLCSScratchOutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CLCSScratchOutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        bitmapPaint = new Paint();
        bitmapPaint.setColor(Color.BLACK);
        bitmapPaint.setFilterBitmap(true);

        strokePaint = new Paint();
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // The default is 40dp converted to pixels; round caps and joins blend consecutive short
        // segments into one smooth trail.
        strokePaint.setStrokeWidth(DensityUtils.dpToPx(40.0F));

        path = new Path();

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // SRC_OUT keeps the drawn source only where the destination is transparent, which is what
        // lets mask strokes cut holes in the cover.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The offscreen layer makes SRC_OUT combine the cover with the mask alone, not with what
        // the parent already drew.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        canvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);

        // The xfermode applies only to the cover draw and is cleared right after, so the next
        // frame's mask draw uses normal blending.
        bitmapPaint.setXfermode(xfermode);
        canvas.drawBitmap(coverBitmap, srcRect, dstRect, bitmapPaint);
        bitmapPaint.setXfermode(null);

        if (!isInEditMode()) {
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down, move and up are all consumed so the view keeps receiving the gesture; other
        // actions fall through to View.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                continueStroke(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                finishStroke();
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setMaxPercent(int maxPercent) {
        this.maxPercent = maxPercent;
    }

    /**
     * The width is in pixels, unlike the 40dp default set in init.
     */
    public void setStrokeWidth(int width) {
        strokePaint.setStrokeWidth(width);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    /**
     * Exact and at-most specs both take the offered size, so wrap_content fills the available
     * space; an unspecified spec yields 0.
     */
    private int measureSize(int origin) {
        int result;
        int mode = MeasureSpec.getMode(origin);
        int value = MeasureSpec.getSize(origin);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = value;
                break;
            case MeasureSpec.AT_MOST:
                result = value;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                result = 0;
        }
        return result;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Locks the view so a background count never reads a mask or pixel buffer while it is
        // being replaced.
        synchronized (this) {
            createBuffers(w, h);
        }
    }

    private void createBuffers(final int w, final int h) {
        // 创建画擦除痕迹的空间
        maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);
        // The cover is decoded once and kept across resizes; only the mask, rectangles and pixel
        // buffer are rebuilt.
        if (coverBitmap == null) {
            coverBitmap = BitmapFactory.decodeResource(getContext().getResources(), coverResId);
        }
        // 填满画布
        if (dstRect == null) {
            dstRect = new Rect(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        } else {
            dstRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        }

        // Picks the centered part of the cover with the destination's aspect ratio, so the cover
        // fills the padded area without distortion.
        srcRect = calculateScaledRect(new Point(coverBitmap.getWidth(), coverBitmap.getHeight()),
                new Point(dstRect.width(), dstRect.height()), ScaleType.CENTER_CROP);
        pixels = new int[w * h];
    }

    /**
     * 根据{@link android.widget.ImageView}的ScaleType缩放方式计算相应的位图矩形
     *
     * @param bitmapSize 位图尺寸
     * @param containerSize 容器尺寸
     * @param scaleType 缩放方式
     * @return 被剪裁后的需要被绘制位图的矩形
     */
    public static Rect calculateScaledRect(Point bitmapSize, Point containerSize, ScaleType scaleType) {
        int resImgWidth;
        int resImgHeight;
        int startX;
        int startY;
        // These types draw the whole bitmap, so the source rectangle is the full image.
        if (scaleType == ScaleType.CENTER_INSIDE || scaleType == ScaleType.MATRIX || scaleType == ScaleType.FIT_XY) {
            startX = 0;
            startY = 0;
            resImgWidth = bitmapSize.x;
            resImgHeight = bitmapSize.y;
        } else {
            float scale;
            // Scale is bitmap pixels per container pixel, taken first along the axis whose sizes
            // differ less and switched to the other axis if the crop would overflow the bitmap.
            // Example: for a 400x300 bitmap and a 200x100 container the differences tie, so scale
            // = 300/100 = 3; width 600 overflows 400, so scale = 400/200 = 2, giving a 400x200
            // crop.
            if (Math.abs(bitmapSize.x - containerSize.x) < Math.abs(bitmapSize.y - containerSize.y)) {
                scale = (float) bitmapSize.x / containerSize.x;
                int resHeight = (int) (containerSize.y * scale);
                if (resHeight > bitmapSize.y) {
                    scale = (float) bitmapSize.y / containerSize.y;
                }
            } else {
                scale = (float) bitmapSize.y / containerSize.y;
                int resWidth = (int) (containerSize.x * scale);
                if (resWidth > bitmapSize.x) {
                    scale = (float) bitmapSize.x / containerSize.x;
                }
            }
            resImgWidth = (int) (containerSize.x * scale);
            resImgHeight = (int) (containerSize.y * scale);
            startX = 0;
            startY = 0;
            // FIT_START anchors the crop at the top-left, FIT_END at the bottom-right, and the
            // others center it; for the example above CENTER_CROP gives startY = (300 - 200) / 2 =
            // 50 and the rect (0, 50, 400, 250).
            if (scaleType == ScaleType.FIT_START) {
            } else if (scaleType == ScaleType.FIT_END) {
                startY = bitmapSize.y - resImgHeight;
                startX = bitmapSize.x - resImgWidth;
            } else {
                startY = (bitmapSize.y - resImgHeight) / 2;
                startX = (bitmapSize.x - resImgWidth) / 2;
            }
        }
        return new Rect(startX, startY, startX + resImgWidth, startY + resImgHeight);
    }

    private void startStroke(float x, float y) {
        // onEraseStart fires on every touch down, not only the first.
        if (eraseListener != null) {
            eraseListener.onEraseStart();
        }
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    private void continueStroke(float x, float y) {
        final int dx = (int) Math.abs(x - lastX);
        final int dy = (int) Math.abs(y - lastY);
        // Moves below the touch slop on both axes are ignored and lastX/lastY stay put, so small
        // jitters add up until one axis reaches the slop; the difference is truncated to int
        // before the check.
        if (dx >= touchSlop || dy >= touchSlop) {
            lastX = x;
            lastY = y;

            path.lineTo(x, y);
            synchronized (this) {
                // Drawing into the mask takes the same lock as the background count and buffer
                // replacement.
                maskCanvas.drawPath(path, strokePaint);
            }
            // Restarting the path at the new point means each draw adds one segment instead of
            // redrawing the whole stroke.
            path.reset();
            path.moveTo(lastX, lastY);
        }
    }

    private void finishStroke() {
        lastX = lastY = 0;
        path.reset();
        computePercentAsync();
    }

    private void computePercentAsync() {
        // The size is captured on the UI thread so the background count can detect a later resize.
        final int width = getWidth();
        final int height = getHeight();

        // The serial executor runs counts one at a time, in the order the strokes ended.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> computePercent(width, height));
    }

    private void computePercent(final int w, final int h) {
        float count = 0;
        float total = w * h;
        synchronized (this) {
            // Skips the count if the mask no longer has the captured size.
            if (maskBitmap.getWidth() != w || maskBitmap.getHeight() != h) {
                return;
            }
            maskBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            // A freshly created ARGB_8888 bitmap is all zeros, so any non-zero pixel is one that a
            // stroke has touched.
            for (int i = 0; i < total; i++) {
                if (pixels[i] != 0) {
                    count++;
                }
            }
        }
        if (count >= 0) {
            // Guards against a zero-size view; for example, 2500 painted pixels in a 100x100 view
            // give round(250000 / 10000) = 25.
            if (total > 0) {
                percent = Math.round((count * 100) / total);
                notifyProgress();
            }
        }
        // 百分比大于最大百分比时，回调完成修改
        if (percent >= maxPercent && !completed) {
            // This is set even without a listener, so a listener attached later never receives
            // completion for this view; a maxPercent of 0 completes after the first lifted stroke.
            completed = true;
            // 通知完成覆盖层擦除
            if (eraseListener != null) {
                handler.post(() -> notifyComplete());
            }
        }
    }

    private void notifyComplete() {
        eraseListener.onEraseComplete(this);
    }

    public void setEraseStatusListener(EraseStatusListener listener) {
        this.eraseListener = listener;
    }

    private void notifyProgress() {
        if (eraseListener != null) {
            // The callback reads the percent field when it runs on the main thread, not when it is
            // posted.
            handler.post(() -> reportPercent());
        }
    }

    private void reportPercent() {
        eraseListener.onPercentChanged(percent);
    }

    /**
     * 覆盖层擦除状态回调接口
     */
    public interface EraseStatusListener {

        /**
         * 开始擦除的监听
         */
        void onEraseStart();

        /**
         * 擦除百分比改变的监听
         *
         * @param percent 擦除百分比
         */
        void onPercentChanged(int percent);

        /**
         * 擦除完成的监听
         *
         * @param view 当前{@link CLCSScratchOutView}对象
         */
        void onEraseComplete(View view);
    }
}
