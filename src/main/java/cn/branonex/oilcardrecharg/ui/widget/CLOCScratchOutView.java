/*
 * Scratch-off card: a cover bitmap decoded from a drawable resource is drawn over whatever lies
 * behind the view, and finger strokes painted into an offscreen mask punch holes in that cover.
 * onSizeChanged allocates the mask, its canvas, the pixel buffer and the cover crop rectangle, so
 * these must exist before onDraw or a touch runs. Down, move and up build the stroke and trigger
 * redraws. On up, the share of non-transparent mask pixels is counted on a serial background
 * executor, under a lock on the view that stroke drawing also takes. Progress and a one-time
 * completion are posted to the EraseStatusListener on the main thread.
 */
package cn.branonex.oilcardrecharg.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import android.widget.ImageView;

import cn.branonex.oilcardrecharg.R;

import com.dratetia.support.clutils.util.DensityUtils;

public class CLOCScratchOutView extends View {

    /**
     * Cover image resource; the bitmap is decoded once and reused on later size changes.
     */
    private int coverResId = R.drawable.oc_prize_cover_bg;

    private Paint bitmapPaint;
    private Paint strokePaint;
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private Xfermode xfermode;
    private Bitmap coverBitmap;

    /**
     * Buffer for reading mask pixels, sized w*h in updateBitmaps and reused by every percent
     * count.
     */
    private int pixels[];

    /**
     * Padding-inset area of the view that the cover is drawn into.
     */
    private Rect viewRect;
    /**
     * Region of the cover bitmap that is shown, matching viewRect's aspect ratio.
     */
    private Rect coverDrawRect;

    private Path erasePath;

    /**
     * Scratched percentage at which completion fires; the comparison is >=, so the default 50
     * completes at exactly half.
     */
    private int maxPercent = 50;

    private float lastX;
    private float lastY;

    /**
     * Minimum movement in pixels along either axis before a move adds a stroke segment.
     */
    private int touchSlop;

    private EraseStatusListener eraseListener;

    /**
     * Written on the executor thread and read by the posted main-thread progress callback.
     */
    private int percent;
    /**
     * Latches once set, so onComplete fires at most once for a view.
     */
    private boolean completed = false;

    private Handler handler;

    public CLOCScratchOutView(Context context) {
        super(context);
        init();
    }

    public CLOCScratchOutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CLOCScratchOutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CLOCScratchOutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        bitmapPaint = new Paint();
        // The paint's alpha scales every bitmap drawn with it, so it must be fully opaque.
        bitmapPaint.setColor(0xff000000);
        bitmapPaint.setFilterBitmap(true);

        strokePaint = new Paint();
        strokePaint.setColor(0xff000000);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Round joins and caps let consecutive segments meet without gaps; the default width is
        // 40dp converted to pixels.
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(DensityUtils.dpToPx(40f));


        erasePath = new Path();


        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // SRC_OUT keeps cover pixels only where the mask already drawn in the layer is
        // transparent.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

        // Bound to the main looper so listener callbacks from the background count run on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The offscreen layer makes SRC_OUT combine the cover with the mask alone rather than with
        // content already on the canvas.
        int saveCount = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);
        // The mode is set just for the cover and cleared afterwards, so the next frame draws the
        // mask normally with the shared paint.
        bitmapPaint.setXfermode(xfermode);
        canvas.drawBitmap(coverBitmap, coverDrawRect, viewRect, bitmapPaint);
        bitmapPaint.setXfermode(null);
        if (!isInEditMode()) {
            canvas.restoreToCount(saveCount);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared unmasked, so secondary-pointer and cancel actions fall through to
        // View's default; consuming the down is what makes later move and up events arrive.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startErase(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                continueErase(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                resetErase();
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setMaxPercent(int maxPercent) {
        this.maxPercent = maxPercent;
    }

    public void setStrokeWidth(int width) {
        strokePaint.setStrokeWidth(width);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    /**
     * Uses the offered size under EXACTLY and AT_MOST and returns 0 under UNSPECIFIED, so the view
     * has no intrinsic size; for example, in an unbounded scrolling parent its height measures 0.
     */
    private int measureSize(int measureSpec) {
        int size = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int suggestSize = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY: {
                size = suggestSize;
                break;
            }
            case MeasureSpec.AT_MOST: {
                // Under AT_MOST the view takes all of the size offered.
                size = suggestSize;
                break;
            }
            case MeasureSpec.UNSPECIFIED: {
                break;
            }
        }
        return size;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The lock keeps a background count from reading the mask while it is being replaced.
        synchronized (this) {
            updateBitmaps(w, h);
        }
    }

    /**
     * Each resize starts with a new empty mask, so scratches made before the resize are dropped.
     */
    private void updateBitmaps(int w, int h) {
        // 用来保存橡皮擦轨迹的bitmap
        maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);

        if (coverBitmap == null) {
            coverBitmap = BitmapFactory.decodeResource(getContext().getResources(), coverResId);
        }

        if (viewRect == null) {
            viewRect = new Rect(getPaddingLeft(), getPaddingTop(),
                    w - getPaddingRight(), h - getPaddingBottom());
        } else {
            viewRect.set(getPaddingLeft(), getPaddingTop(),
                    w - getPaddingRight(), h - getPaddingBottom());
        }

        // The cover size is passed as the object and the padded area as content, giving the
        // largest centered part of the cover that has the view's aspect ratio.
        Point dest = new Point(coverBitmap.getWidth(), coverBitmap.getHeight());
        Point src = new Point(viewRect.width(), viewRect.height());
        coverDrawRect = fitRect(dest, src, ImageView.ScaleType.CENTER_CROP);

        pixels = new int[w * h];
    }


    /**
     * Returns the rectangle inside object that has content's aspect ratio and is as large as fits.
     * The factor is taken from the axis whose sizes differ less and is switched to the other axis
     * if the result overflows. Example: object 400x300, content 200x200: the differences are 200
     * and 100, so factor = 300/200 = 1.5, the width of 300 fits within 400, and centering gives
     * (50,0,350,300). CENTER_INSIDE, MATRIX and FIT_XY return all of object.
     */
    public static Rect fitRect(Point object, Point content, ImageView.ScaleType scaleType) {
        if (scaleType == ImageView.ScaleType.CENTER_INSIDE || scaleType == ImageView.ScaleType.MATRIX
                || scaleType == ImageView.ScaleType.FIT_XY) {
            return new Rect(0, 0, object.x, object.y);
        }
        float factor;
        if (Math.abs(object.x - content.x) < Math.abs(object.y - content.y)) {
            factor = (float) object.x / content.x;
            if ((int) (content.y * factor) > object.y) {
                factor = (float) object.y / content.y;
            }
        } else {
            factor = (float) object.y / content.y;
            if ((int) (content.x * factor) > object.x) {
                factor = (float) object.x / content.x;
            }
        }

        int width = (int) (content.x * factor), height = (int) (content.y * factor);
        int x = 0, y = 0;
        if (scaleType == ImageView.ScaleType.FIT_START) {
            // Do nothing, already set.
        } else if (scaleType == ImageView.ScaleType.FIT_END) {
            y = object.y - height;
            x = object.x - width;
        } else {
            y = (object.y - height) / 2;
            x = (object.x - width) / 2;
        }
        return new Rect(x, y, x + width, y + height);
    }

    /**
     * Restarts the path at the touch point; nothing is drawn on down, so a tap without movement
     * leaves no mark.
     */
    private void startErase(float x, float y) {
        if (eraseListener != null) {
            eraseListener.onEraseStart();
        }
        erasePath.reset();
        erasePath.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    /**
     * Draws only the newest segment into the mask and then restarts the path at its end, so the
     * path never grows during a long stroke. Moves below touchSlop on both axes are skipped but
     * keep accumulating from the last drawn point; with a slop of 8, one 5px move draws nothing
     * and a second 5px move (10 in total) draws.
     */
    private void continueErase(float x, float y) {
        int dx = (int) Math.abs(x - lastX);
        int dy = (int) Math.abs(y - lastY);

        if (dx >= touchSlop || dy >= touchSlop) {
            lastX = x;
            lastY = y;
            erasePath.lineTo(x, y);
            synchronized (this) {
                maskCanvas.drawPath(erasePath, strokePaint);
            }
            erasePath.reset();
            erasePath.moveTo(lastX, lastY);
        }
    }

    /**
     * Width and height are captured on the UI thread; SERIAL_EXECUTOR runs the counts one after
     * another off the main thread.
     */
    private void calcPercentAsync() {
        final int w = getWidth();
        final int h = getHeight();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> calcPercent(w, h));
    }

    /**
     * Rounds the share of non-zero mask pixels to a whole percent; for example, 1,230 of 2,000
     * pixels gives round(61.5) = 62. The shared pixels buffer is filled and scanned under the
     * lock.
     */
    private void calcPercent(int w, int h) {
        float hiCount = 0f;
        float count = w * h;
        synchronized (this) {
            // Skips the count if the mask no longer has the captured size; pixels has exactly
            // w*h entries.
            if (maskBitmap.getWidth() != w || maskBitmap.getHeight() != h) {
                return;
            }
            maskBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            for (int i = 0; i < count; i++) {
                if (pixels[i] != 0) {
                    hiCount += 1f;
                }
            }
        }
        // count > 0 guards the division for a zero-sized view.
        if (hiCount >= 0 && count > 0) {
            percent = Math.round(hiCount * 100f / count);
            notifyProgress();
        }
        // Counts run one at a time on the serial executor, so checking and setting completed
        // cannot interleave between runs.
        if (percent >= maxPercent) {
            if (!completed) {
                completed = true;
                if (eraseListener != null) {
                    handler.post(() -> notifyComplete());
                }
            }
        }
    }

    private void notifyComplete() {
        eraseListener.onComplete(CLOCScratchOutView.this);
    }

    public void setEraseStatusListener(EraseStatusListener listener) {
        this.eraseListener = listener;
    }

    /**
     * Lifting the finger triggers the recount, so progress is reported once per stroke rather than
     * on every move.
     */
    private void resetErase() {
        lastX = 0;
        lastY = 0;
        erasePath.reset();
        calcPercentAsync();
    }

    /**
     * Posts to the main thread; the value delivered is whatever percent holds when the runnable
     * runs.
     */
    private void notifyProgress() {
        if (eraseListener != null) {
            handler.post(this::notifyProgressDirect);
        }
    }

    private void notifyProgressDirect() {
        eraseListener.onProgress(percent);
    }

    /**
     * onEraseStart runs on the UI thread at touch down; onProgress and onComplete are posted to
     * the main looper.
     */
    public interface EraseStatusListener {
        void onEraseStart();
        void onProgress(int percent);
        void onComplete(View view);
    }
}
