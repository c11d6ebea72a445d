/*
 * Draws three layered sine-like strokes whose height follows a voice level. setPerHeight maps a
 * raw level to a target volume between 0.2 and 1 and springs volume toward it. On each tick, a
 * repeating amplitude animator sets amplitude from volume and half the height, then requests a
 * redraw. A repeating phase animator slides the wave sideways. onDraw rebuilds the paths from the
 * measured size, so it depends on onMeasure having run first. cancelAnimations strips the update
 * listeners, and startAnimations and setPerHeight put them back.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import cn.branonex.violationqueryverycool.widget.freshHeader.SpringInterpolator;

public class VoiceRhythmView extends View {
    private int height;
    private double maxX;
    private double minX;
    private Paint subPaint, linePaint;
    private Path mainPath, subPath, trailPath;
    private double centerY = 0;//纵向中间，可用于y轴中间基线
    private double amplitude = 0;//振幅
    private double frequency;
    private double phase = 0;//初相
    private int width;//宽
    private float volume = 0;//音量
    private ValueAnimator amplitudeAnimator;//振幅动画
    private ValueAnimator phaseAnimator;//初相动画
    private ValueAnimator heightAnimator;

    public VoiceRhythmView(Context context) {
        this(context, null);
    }

    public VoiceRhythmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        //初始化paint
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.BLUE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dpToPx(2));
        linePaint.setColor(Color.parseColor("#36E9FF"));

        subPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subPaint.setColor(Color.BLUE);
        subPaint.setStyle(Paint.Style.STROKE);
        subPaint.setStrokeWidth(dpToPx(1));
        subPaint.setColor(Color.parseColor("#36E9FF"));

        mainPath = new Path();
        subPath = new Path();
        trailPath = new Path();

        //初始化振幅动画
        amplitudeAnimator = ValueAnimator.ofFloat(0, (float) Math.PI * 4, 0);
        amplitudeAnimator.setDuration(3000);
        amplitudeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        amplitudeAnimator.setInterpolator(new LinearInterpolator());
        amplitudeAnimator.addUpdateListener(this::updateAmplitude);

        // Phase runs linearly from 0 to 8π every 3 s and restarts, so the wave moves sideways at a
        // constant speed. updatePhase does not redraw, so the movement shows only on amplitude
        // ticks.
        phaseAnimator = ValueAnimator.ofFloat(0, (float) Math.PI * 8);
        phaseAnimator.setDuration(3000);
        phaseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        phaseAnimator.setInterpolator(new LinearInterpolator());
        phaseAnimator.addUpdateListener(this::updatePhase);

        // Both ends start at 0 because volume is still 0. setPerHeight later resets the range to
        // run from the current volume to the new target.
        heightAnimator = ValueAnimator.ofFloat(0, volume);
        heightAnimator.setDuration(100);
        heightAnimator.setInterpolator(new SpringInterpolator());
        heightAnimator.addUpdateListener(this::updateHeight);
    }

    private void updateAmplitude(ValueAnimator animator) {
        // Amplitude reaches half the view height when volume is 1. For example, height 200 and
        // volume 0.6 give centerY 100 and amplitude 60.
        amplitude = (float) (centerY * volume);
        invalidate();
    }

    private void updatePhase(ValueAnimator animator) {
        phase = (float) animator.getAnimatedValue();
    }

    private void updateHeight(ValueAnimator animator) {
        volume = (float) animator.getAnimatedValue();
    }

    public void cancelAnimations() {
        amplitudeAnimator.cancel();
        // The listeners are removed as well as the animators cancelled. Because of this,
        // startAnimations and setPerHeight must re-add the listeners before the view can animate
        // again.
        amplitudeAnimator.removeAllUpdateListeners();
        phaseAnimator.cancel();
        phaseAnimator.removeAllUpdateListeners();
        heightAnimator.cancel();
        heightAnimator.removeAllUpdateListeners();
    }

    public void setPerHeight(float increase) {
        float perHeight = 0;
        // A level of 3 or less gives a floor of 0.2, so the wave never goes flat. Above 3, the
        // level is divided by 15 and capped at 1, so 9 gives 0.6 and 30 gives 1.
        if (increase <= 3) {
            perHeight = 0.2f;
        } else {
            perHeight = increase / 15;
        }
        perHeight = perHeight > 1 ? 1 : perHeight;
        heightAnimator.cancel();
        heightAnimator.removeAllUpdateListeners();
        heightAnimator.addUpdateListener(this::updateHeight);
        // The range starts from the current volume rather than 0, so the 100 ms spring moves from
        // where the wave is now and does not jump.
        heightAnimator.setFloatValues(volume, perHeight);
        heightAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are taken as they are, whatever the measure mode. Integer division drops
        // half a pixel on odd sizes: width 301 gives minX -150 and maxX 150.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        centerY = height / 2;
        minX = -width / 2;
        maxX = width / 2;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paths must be cleared on every frame, because buildPaths only appends segments.
        mainPath.reset();
        subPath.reset();
        trailPath.reset();

        //移动画布起点到控件中心
        canvas.save();
        // Moving the origin to the center lets x run from minX to maxX and y swing around 0.
        canvas.translate(width / 2, height / 2);
        buildPaths();
        canvas.drawPath(mainPath, linePaint);
        canvas.drawPath(subPath, subPaint);
        canvas.drawPath(trailPath, subPaint);

        canvas.restore();
    }

    /**
     * 计算y轴
     */
    private double computeWaveY(double x) {
        double finalY = 0;
        //影响因子1
        double imap = 4 / (4 + Math.pow(toRadians(x / Math.PI * 800 / (maxX - minX)), 4));
        imap = Math.pow(imap, 2.5);
        //影响因子2（最好为1）
        double influeenceFactor = 1;
        //相位
        double phaseOne = phase * influeenceFactor;

        // The ratio toRadians(x) / (toRadians(maxX - minX) / 2) equals 2x divided by the width.
        // The sine argument therefore depends only on x relative to the width, so the number of
        // cycles drawn is the same for any view width.
        frequency = 12.566370614359172 / ((toRadians(maxX - minX)) / 2);
        double sin = Math.sin(frequency * toRadians(x) - phaseOne);
        // imap never exceeds 1, so the result stays within ±amplitude.
        double currentY = amplitude * imap * sin;
        finalY = currentY;
        return finalY;
    }

    /**
     * 创建波浪path
     */
    private void buildPaths() {
        // All three paths start at the left edge, at the height of the main curve.
        mainPath.moveTo((float) minX, (float) computeWaveY(minX));
        subPath.moveTo((float) minX, (float) computeWaveY(minX));
        trailPath.moveTo((float) minX, (float) computeWaveY(minX));
        // Samples every 3 pixels across the width. The right edge itself is reached only when maxX
        // - minX is a multiple of 3.
        for (double i = minX; i <= maxX; i += 3) {
            double mappedY = computeWaveY(i);
            // The sub and trail paths reuse the same y scaled to 70% and 50%, and stretch x by
            // 1.1, so they reach slightly past the main curve on both sides.
            mainPath.lineTo((float) i, (float) mappedY);
            subPath.lineTo((float) i * 1.1f, (float) mappedY * 0.7f);//次path，加入缩放偏移
            trailPath.lineTo((float) i * 1.1f, (float) mappedY * 0.5f);//次path，加入缩放偏移
        }
    }

    protected float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void startAnimations() {
        // Only the amplitude animator is checked, because both animators are started together. The
        // listeners are re-attached first because cancelAnimations removed them.
        if (!amplitudeAnimator.isRunning()) {
            amplitudeAnimator.removeAllUpdateListeners();
            amplitudeAnimator.addUpdateListener(this::updateAmplitude);
            phaseAnimator.removeAllUpdateListeners();
            phaseAnimator.addUpdateListener(this::updatePhase);
            amplitudeAnimator.start();
            phaseAnimator.start();
        }
    }

    private double toRadians(double degree) {
        // Converts degrees to radians by hand, so 180 gives π.
        return degree / 180 * Math.PI;
    }
}
