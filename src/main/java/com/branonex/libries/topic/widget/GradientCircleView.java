/*
 * Draws a ring stroked with a top-to-bottom linear gradient between two colours read from XML. The
 * colours and stroke width come from the GradientCircleView styleable, with black and 3 dp as
 * defaults. onMeasure stores the width and height in fields. onDraw rebuilds the paint, the arc
 * rectangle and the shader from those fields on every draw, then strokes a full 360° arc.
 */
package com.branonex.libries.topic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.branonex.libries.send.R;

/**
 * 渐变色圆环
 */
public class GradientCircleView extends View {

    private Paint paint = new Paint();
    private int height, width;
    private RectF arcRect;

    private int[] gradientColors;
    private float strokeWidth;

    public GradientCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GradientCircleView, defStyle, 0);

        gradientColors = new int[2];
        gradientColors[0] = ta.getColor(R.styleable.GradientCircleView_startColor, EMPTY_COLOR);
        gradientColors[1] = ta.getColor(R.styleable.GradientCircleView_endColor, EMPTY_COLOR);
        // getDimension returns pixels as a float; the default is MIN_WIDTH converted by dpToPx, so
        // 6 px at density 2.0.
        strokeWidth = ta.getDimension(R.styleable.GradientCircleView_width,
                dpToPx(MIN_WIDTH));
        ta.recycle();
    }

    public GradientCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientCircleView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        setupPaint();
        canvas.drawArc(arcRect, 0, 360, false, paint);
    }

    private void setupPaint() {
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.BLACK);

        // Inset by half the stroke so the ring stays inside the view: with width 100 and stroke 6
        // the rectangle spans 3 to 97. If width and height differ, the ring is drawn as an oval.
        arcRect = new RectF(strokeWidth/ 2f, strokeWidth/ 2f, width- strokeWidth/2f, height- strokeWidth/2f);

        // Runs from y 0 to height, with the first colour at the top and the second at the bottom;
        // MIRROR only matters outside that range.
        LinearGradient shader = new LinearGradient(0f, 0f, 0f, (float) height,
                gradientColors, null, Shader.TileMode.MIRROR);

        paint.setShader(shader);
    }

    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources()
                .getDisplayMetrics();

        // Rounds half away from zero: 15 dp at density 2.75 is 41.25, plus 0.5 is 41.75, cut to
        // 41.
        return (int) (dp * displayMetrics.density + (dp >= 0 ? 0.5f : -.5f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //计算自定义的view宽
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            width = widthSize;
        } else {
            width = 0;
        }
        //计算自定义的view高
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            height = dpToPx(MIN_HEIGHT);
        } else {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }


    private final static int MIN_WIDTH = 3;
    private final static int MIN_HEIGHT = 15;
    private final static int EMPTY_COLOR = Color.BLACK;
}
