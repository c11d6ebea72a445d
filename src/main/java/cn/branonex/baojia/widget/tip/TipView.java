/*
 * Draws a translucent dark layer over its whole measured area, with a rounded hole at the
 * rectangle given to setTipPoint. Each onDraw paints into an offscreen ARGB_8888 bitmap that is
 * kept between draws, then copies it onto the view's canvas. recycle drops that bitmap, so the
 * next draw allocates a new one.
 */
package cn.branonex.baojia.widget.tip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 挖孔View
 */

public class TipView extends View {
    /**
     * Uses the CLEAR transfer mode, so anything drawn with it erases offscreen pixels to
     * transparent instead of adding color.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    /**
     * Bound to bitmap; the two are created together and cleared together.
     */
    private Canvas canvas;
    /**
     * Hole bounds, kept as the same Rect object passed in.
     */
    private Rect tipRect;

    public TipView(Context context) {
        super(context);
        initView();
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TipView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * 设置View获取焦点
     */
    private void initView() {
        this.setFocusable(true);
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        paint.setColor(Color.TRANSPARENT);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * 释放内存
     */
    public void recycle() {
        // The fields are cleared, so drawTip builds a new bitmap and canvas on the next draw.
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
        canvas = null;
        System.gc();
    }

    public void setTipPoint(Rect rect) {
        tipRect = rect;
    }

    public void drawTip(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        int canvasWidth = getMeasuredWidth();
        int canvasHeight = getMeasuredHeight();
        // Created lazily at the measured size on the first draw after construction or after
        // recycle.
        if (bitmap == null || this.canvas == null) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(bitmap);
        }
        // The bitmap is reused across draws, so the previous frame is wiped first.
        this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // parseColor reads #AARRGGBB, so this fills with black at alpha 0x90, about 56% opaque.
        this.canvas.drawColor(Color.parseColor("#90000000"));
        RectF rectF = new RectF(tipRect);
        // Corner radii are 10px; with the CLEAR paint this cuts the transparent hole through the
        // dim layer.
        this.canvas.drawRoundRect(rectF, 10, 10, paint);
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTip(canvas);
    }
}
