/*
 * Draws an endless spinner: a faint full-circle track with a 140-degree white arc turning over it.
 * A ValueAnimator sweeps 0 to 360 every 1200 ms and repeats. Each update stores currentAngle and
 * invalidates, and draw turns that angle into the arc's start. start and stop toggle the running
 * flag that gates drawing, and they start or cancel the animator. Instances come only from
 * Builder, which fixes the stroke at 6 dp.
 */
package cn.branonex.violationqueryverycool.widget.progress;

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

public class LoadingDrawable extends Drawable implements Animatable {
    private static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    private float strokeWidth;
    private boolean running;

    private final RectF arcBounds = new RectF();
    private float arcSweep = 140f;
    private float startAngle = 0f;
    private float currentAngle = 0f;

    private ValueAnimator animator;
    private float progress = 1.0f;
    private float speed = 1.0f;
    private Interpolator interpolator = LINEAR_INTERPOLATOR;
    private Paint trackPaint;
    private Paint arcPaint;

    private LoadingDrawable(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        this.arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xffffffff);

        this.trackPaint = new Paint();
        // setColor below also writes the alpha byte, so the track ends up with the 0x7a alpha of
        // its color rather than 100.
        trackPaint.setAlpha(100);
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth - 1.f);
        trackPaint.setColor(0x7a000000);

        setupAnimator();
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn while stopped, so the invalidate in stop clears the spinner.
        if (!isRunning()) {
            return;
        }
        // Canvas angles run clockwise from three o'clock. With the field startAngle at 0 the arc
        // starts at currentAngle; for example, 200 gives an arc from 200 to 340 degrees.
        float startAngle = this.currentAngle - this.startAngle;
        float sweep = arcSweep;
        startAngle %= 360f;
        // A partial progress shortens the arc while keeping its end point fixed
        if (progress < 1.0f) {
            // For example, progress 0.5 gives pSweep 70, and the start moves forward 70 degrees so
            // the arc still ends where the full arc would.
            float pSweep = progress * sweep;
            startAngle = (startAngle + (sweep - pSweep)) % 360f;
            sweep = pSweep;
        }
        canvas.drawArc(arcBounds, 0f, 360f, false, trackPaint);
        canvas.drawArc(arcBounds, startAngle, sweep, false, arcPaint);
    }

    /**
     * Only the arc follows alpha and color filter changes; the track paint keeps its own.
     */
    @Override
    public void setAlpha(int i) {
        arcPaint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        arcPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Insets by half the stroke plus half a pixel so the stroke stays inside the bounds. For
        // example, an 18 px stroke on bounds 0..100 gives 9.5..90.5.
        arcBounds.left = bounds.left + strokeWidth / 2f + 0.5f;
        arcBounds.right = bounds.right - strokeWidth / 2f - 0.5f;
        arcBounds.top = bounds.top + strokeWidth / 2f + 0.5f;
        arcBounds.bottom = bounds.bottom - strokeWidth / 2f - 0.5f;
    }

    private void setupAnimator() {
        this.animator = ValueAnimator.ofFloat(0, 360f);
        animator.setInterpolator(interpolator);
        // At speed 1 one turn takes 1200 ms, and the linear interpolator keeps the rotation at an
        // even rate.
        animator.setDuration((long) (1200f / speed));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float angle = animation.getAnimatedFraction() * 360;
                setCurrentAngle(angle);
            }
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void start() {
        // The running flag makes repeated start or stop calls do nothing, so the animator is not
        // restarted or cancelled twice.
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

    public void setCurrentAngle(float angle) {
        this.currentAngle = angle;
        invalidateSelf();
    }

    public static class Builder {
        private float strokeWidth;

        public Builder(Context context) {
            initStrokeWidth(context);
        }

        private void initStrokeWidth(Context context) {
            this.strokeWidth = DensityUtils.dpToPx(6.f);
        }

        public LoadingDrawable build() {
            return new LoadingDrawable(strokeWidth);
        }
    }
}
