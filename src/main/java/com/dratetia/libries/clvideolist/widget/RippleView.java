/*
 * Draws rings that grow outward from the view's center and animates them by redrawing on every
 * frame. Each draw pass paints every live circle, grows its radius by speed pixels, drops it once
 * it passes half the measured width, and starts a new circle when the newest one has grown past
 * density pixels. onMeasure fills width and height, which drawing uses for the center and the fade
 * scale. Colour, style and spacing are read once from XML attributes.
 */
package com.dratetia.libries.clvideolist.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dratetia.libries.clvideolist.R;

import java.util.ArrayList;
import java.util.List;

public class RippleView extends View {

    private Context      context;

    /**
     * 画笔
     */
    private Paint        paint;

    /**
     * 颜色
     */
    private int          color;

    /**
     * 扩散的圆圈
     */
    private List<Circle> circles;

    /**
     * 扩散速度
     */
    private int          speed;

    /**
     * 圆圈之间的疏密
     */
    private int          density;

    /**
     * 是否实心
     */
    private boolean      fill;

    /**
     * 是否渐变透明
     */
    private boolean      fadeAlpha;

    /**
     * 单位px
     */
    private float        width;

    /**
     * 单位px
     */
    private float        height;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attribute defaults are blue, a speed of 1 pixel per frame, a density of 10 (in dp here,
     * turned into pixels by init), an outline stroke and no fading. init must run after these
     * reads because it builds the paint from them.
     */
    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //加载自定义styleable属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.mRippleView);
        color = typedArray.getColor(R.styleable.mRippleView_cColor, Color.BLUE);
        speed = typedArray.getInt(R.styleable.mRippleView_cSpeed, 1);
        density = typedArray.getInt(R.styleable.mRippleView_cDensity, 10);
        fill = typedArray.getBoolean(R.styleable.mRippleView_cIsFill, false);
        fadeAlpha = typedArray.getBoolean(R.styleable.mRippleView_cIsAlpha, false);
        typedArray.recycle();

        init();
    }

    private void init() {
        context = getContext();
        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(dp2px(context, 1));
        if (fill) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        circles = new ArrayList<>();
        // Seeds the animation with one fully opaque circle of radius 0. Later circles are only
        // added in drawCircles, based on the last one in the list.
        RippleView.Circle circle = new RippleView.Circle(0, 255);
        circles.add(circle);
        density = dp2px(context, density);
        setBackgroundColor(Color.TRANSPARENT);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircles(canvas);
    }

    private void drawCircles(Canvas canvas) {
        canvas.save();
        for (int i = 0; i < circles.size(); i++) {
            RippleView.Circle circle = circles.get(i);
            paint.setAlpha(circle.alpha);
            // The radius is inset by the stroke width, so with a 2 px stroke a circle of radius 50
            // is drawn at 48.
            canvas.drawCircle(width / 2, height / 2, circle.radius - paint.getStrokeWidth(), paint);
            if (circle.radius > width / 2) {
                // Decrementing i after the removal keeps the loop on the element that has shifted
                // into this index.
                circles.remove(i--);
            } else {
                if (fadeAlpha) {
                    // Alpha falls linearly from 255 at the center to 0 at the edge. With width 240
                    // and radius 60, 255 - 60 * 255 / 120 gives 127. It is computed before the
                    // radius grows, so it shows on the next frame.
                    circle.alpha = (int) (255.0 - circle.radius * (255.0 / (width / 2)));
                }
                circle.radius += speed;
            }
        }
        if (circles.size() > 0) {
            RippleView.Circle lastCircle = circles.get(circles.size() - 1);
            // A new circle starts once the newest one passes density pixels. With a density of 20
            // and a speed of 1, that is every 21 frames. If the list ever empties, nothing here
            // adds a circle again.
            if (lastCircle.radius > density)
                circles.add(new RippleView.Circle(0, 255));
        }
        // Requesting another draw from inside onDraw keeps the animation running for as long as
        // the view is drawn.
        invalidate();
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (wSpecMode == MeasureSpec.EXACTLY) {
            width = wSpecSize;
        } else {
            width = dp2px(context, 120);
        }

        if (hSpecMode == MeasureSpec.EXACTLY) {
            height = hSpecSize;
        } else {
            height = dp2px(context, 120);
        }
        setMeasuredDimension((int) width, (int) height);
    }



    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10dp at scale 2.75 is 27.5, and adding 0.5 and truncating
        // gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    class Circle {

        // 半径
        int radius;

        // 透明度
        int alpha;

        Circle(int radius, int alpha) {
            this.radius = radius;
            this.alpha = alpha;
        }
    }
}
