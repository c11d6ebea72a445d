/*
 * Draws a countdown ring: a dark filled disc with a gradient arc that grows clockwise from twelve
 * o'clock. startProgress builds the gradient once, resets the arc and starts a ValueAnimator whose
 * frames update sweepAngle and redraw, calling the listener when the animator reaches its end
 * value. complete jumps to a full ring without calling that listener, and detaching from the
 * window stops the animator.
 */
package cn.branonex.violationqueryverycool.extra.ad;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.dratetia.support.clutils.util.DensityUtils;

public class AdGradientCircleView extends View {

    /**
     * 容器宽度
     */
    private int viewWidth;
    /**
     * 容器高度
     */
    private int viewHeight;

    /**
     * 前景颜色
     */
    private int startColor = Color.parseColor("#FFA860");
    private int endColor = Color.parseColor("#EE1666");

    /**
     * 当前进度的角度
     */
    private int sweepAngle = 0;

    /**
     * 画笔
     */
    private Paint strokePaint;

    /**
     * 画圆背景
     */
    private Paint fillPaint;


    /**
     * 边缘线条宽度
     */
    private float strokeWidth = DensityUtils.dpToPx(3.0F);

    /**
     * 画布大小
     */
    private RectF arcBounds = new RectF();

    private ValueAnimator animator;

    /**
     * 前景渐变色
     */
    private SweepGradient gradient;


    public AdGradientCircleView(Context context) {
        this(context, null);
        initPaints();
    }

    public AdGradientCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaints();
    }

    public AdGradientCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(viewWidth / 2f, viewWidth / 2f, viewWidth / 2 - strokeWidth, fillPaint);
        // The bounds are inset by half the stroke because a stroke is centred on its path; without
        // the inset the outer half of the ring would be clipped at the view's edges.
        arcBounds.set(strokeWidth / 2f, strokeWidth / 2f, viewWidth - strokeWidth / 2f, viewHeight - strokeWidth / 2f);
        if (gradient != null) {
            strokePaint.setShader(gradient);
        }
        // In Android's angles 270 is twelve o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(arcBounds, 270, sweepAngle, false, strokePaint);
    }

    /**
     * 开始加载
     *
     * @param duration the countdown in seconds; the task page passes 5 for its five-second wait
     */
    public void startProgress(int duration, OnCompleteListener listener) {
        // The gradient is built from the size known at the first call, and later size changes
        // don't rebuild it.
        if (gradient == null) {
            gradient = new SweepGradient(viewWidth / 2, viewHeight / 2, new int[]{startColor, endColor}, new float[]{0, 1});
            Matrix gradientMatrix = new Matrix();
            // A SweepGradient begins at three o'clock; rotating it 270 degrees about the centre
            // moves the start colour to twelve o'clock, so it matches the start of the arc.
            gradientMatrix.setRotate(270, viewWidth / 2, viewHeight / 2);
            gradient.setLocalMatrix(gradientMatrix);
        }
        sweepAngle = 0;
        invalidate();
        animateProgress(duration * 1000L, listener);
    }

    /**
     * 加载完成
     */
    public void complete() {
        if (animator != null) {
            animator.cancel();
        }
        // Cancelling fires no update, so the listener given to startProgress is not called here.
        sweepAngle = 360;
        invalidate();
    }

    private void animateProgress(long durationMillis, OnCompleteListener listener) {
        if (animator != null) {
            animator.cancel();
        }
        // Progress runs 0 to 100 over the seconds startProgress received.
        animator = ValueAnimator.ofInt(0, 100);
        // With no interpolator set, ValueAnimator eases in and out, so the ring fills faster
        // mid-run than near either end.
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> updateProgress(listener, animation));
        animator.start();
    }

    private void updateProgress(OnCompleteListener listener, ValueAnimator animation) {
        int progress = (int) animation.getAnimatedValue();
        // Integer maths: progress 25 gives 360 * 25 / 100 = 90 degrees, a quarter ring.
        sweepAngle = 360 * progress / 100;
        invalidate();
        if (progress >= 100) {
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // The fill and the stroke share this semi-transparent black; once a gradient exists, its
        // shader replaces the stroke colour.
        strokePaint.setColor(Color.parseColor("#cc000000"));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#cc000000"));
    }

    /**
     * Width takes the offered size under EXACTLY or AT_MOST and is 0 when unspecified; height is
     * 15dp unless it is given exactly.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthSpecMode == MeasureSpec.EXACTLY || widthSpecMode == MeasureSpec.AT_MOST) {
            viewWidth = widthSpecSize;
        } else {
            viewWidth = 0;
        }

        if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            viewHeight = DensityUtils.dpToPx(15.0F);
        } else {
            viewHeight = heightSpecSize;
        }

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops frames from redrawing a detached view; the listener for that run is
        // then never called.
        if (animator != null) {
            animator.cancel();
        }
    }

    interface OnCompleteListener {
        void onComplete();
    }
}
