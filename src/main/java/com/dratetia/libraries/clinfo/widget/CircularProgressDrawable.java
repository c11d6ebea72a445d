/*
 * Draws an indeterminate loading spinner: a faint full-circle track with a 140-degree white arc on
 * top whose start angle turns. A repeating 1200 ms ValueAnimator supplies a fraction,
 * onAnimationUpdate turns it into degrees, and setRotationAngle stores them and calls
 * invalidateSelf so draw runs again. draw paints nothing unless running is true, so start and stop
 * both drive the animation and decide whether anything is visible. Instances are made only through
 * Builder, which fixes the stroke at 6 dp.
 */
package com.dratetia.libraries.clinfo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.dratetia.support.clutils.util.DensityUtils;

public class CircularProgressDrawable extends Drawable implements Animatable {

    /**
     * Kept in step with the drawable's bounds by onBoundsChange and used as the oval for both
     * arcs.
     */
    private final RectF arcBounds = new RectF();

    /**
     * The maximum sweep/arc angle of the progress arc.
     */
    private final float maxSweep = 140f;

    /**
     * The starting angle of the progress arc.
     */
    private final float initialAngle = 0;

    private boolean running;

    /**
     * The stroke width of the progress spinner in pixels.
     */
    private final float    strokeWidth;
    private       float    rotation = 0F;
    private       Paint    foregroundPaint;
    private       Paint    backgroundPaint;
    private       ValueAnimator animator;
    private       float    progress = 1f;
    private final float    maxProgress = 1f;
    private final Interpolator interpolator;


    private static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    private CircularProgressDrawable(float strokeWidth) {
        this.interpolator = LINEAR_INTERPOLATOR;
        this.strokeWidth = strokeWidth;
        this.foregroundPaint = new Paint();
        this.foregroundPaint.setAntiAlias(true);
        this.foregroundPaint.setStyle(Paint.Style.STROKE);
        this.foregroundPaint.setStrokeWidth(strokeWidth);
        this.foregroundPaint.setStrokeCap(Paint.Cap.ROUND);
        this.foregroundPaint.setColor(0xffffffff);
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setAlpha(100);
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setStyle(Paint.Style.STROKE);
        this.backgroundPaint.setStrokeWidth(strokeWidth - 1f);
        this.backgroundPaint.setColor(0x7A000000);
        this.setupAnimator();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isRunning()) {
            return;
        }

        // With initialAngle 0 this is just the current rotation, kept within one turn.
        float startAngle = (rotation - initialAngle) % 360f;
        float sweepAngle = maxSweep;
        float prog = progress;
        // progress starts equal to maxProgress, so the full 140-degree arc is drawn. A lower value
        // shortens the arc and moves its start forward by the lost sweep, keeping its end fixed.
        // For example, 0.5 gives a 70-degree sweep starting 70 degrees later.
        if (prog < maxProgress) {
            sweepAngle *= prog;
            startAngle = (startAngle + (maxSweep - sweepAngle)) % 360f;
        }

        // The track is drawn first so the moving arc paints over it.
        canvas.drawArc(arcBounds, 0, 360f, false, backgroundPaint);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, foregroundPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        foregroundPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        foregroundPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Each edge is inset by half the stroke plus half a pixel so the stroke stays inside the
        // bounds. An 18 px stroke gives a 9.5 px inset on every side.
        arcBounds.left = bounds.left + strokeWidth / 2f + .5f;
        arcBounds.right = bounds.right - strokeWidth / 2f - .5f;
        arcBounds.top = bounds.top + +strokeWidth / 2f + .5f;
        arcBounds.bottom = bounds.bottom - strokeWidth / 2f - .5f;
    }

    private void setupAnimator() {
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setInterpolator(interpolator);
        animator.setDuration(1200);
        // An infinite RESTART repeat from 0 to 360 gives one full turn every 1200 ms without end.
        animator.addUpdateListener(animation -> onAnimationUpdate(animation));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        // The linear fraction from 0 to 1 times 360 gives the angle; this does not depend on the
        // animated value itself.
        setRotationAngle(animation.getAnimatedFraction() * 360f);
    }

    @Override
    public void start() {
        // The guard keeps a second start call from restarting the animator mid-turn.
        if (isRunning()) {
            return;
        }

        running = true;
        animator.start();
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (!isRunning()) {
            return;
        }

        // Clearing the flag before invalidating makes the next draw paint nothing, which hides the
        // spinner.
        running = false;
        cancelAnimator();
        invalidateSelf();
    }

    private void cancelAnimator() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public void setRotationAngle(float rotationAngle) {
        rotation = rotationAngle;
        this.invalidateSelf();
    }

    public static class Builder {
        private float strokeWidth;

        public Builder(Context context) {
            this.initStrokeWidth(context);
        }

        private void initStrokeWidth(Context context) {
            // The width is a fixed 6 dp converted to pixels; the context passed in plays no part
            // in the value.
            this.strokeWidth = DensityUtils.dpToPx(6.0F);
        }

        public CircularProgressDrawable build() {
            return new CircularProgressDrawable(strokeWidth);
        }
    }
}
