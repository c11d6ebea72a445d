/*
 * Bursts a badge bitmap into a grid of small circles that drift randomly and shrink to nothing
 * over 500 ms. The constructor samples the bitmap into particles and then recycles it. Each
 * animation frame invalidates the badge view so that it redraws, and draw paints the current frame
 * onto a canvas the caller supplies. If the view has been collected or is no longer shown, the
 * animator cancels itself. ValueAnimator still delivers onAnimationEnd after a cancel, so
 * onAnimationFinished is reached either way.
 */
package q.rorbin.badgeview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.lang.ref.WeakReference;
import java.util.Random;

/**
 * The animator which is use to show particle animation
 */
public class ParticleAnimator extends ValueAnimator {

    /**
     * The grid is stored as rows by columns, with each cell holding one particle.
     */
    private Particle[][] particles;
    /**
     * A weak reference keeps a running animation from holding the view in memory.
     */
    private WeakReference<QBadgeView> viewRef;

    public ParticleAnimator(Bitmap bitmap, PointF pointF, QBadgeView view) {
        this.viewRef = new WeakReference<>(view);
        // The animated value runs from 0 to 1 and is used directly as the shrink fraction in
        // Particle.draw.
        setFloatValues(0.0f, 1.0f);
        setDuration(500);
        particles = createParticles(bitmap, pointF);
        addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                QBadgeView badgeView = viewRef.get();
                // isShown is false when this view or an ancestor is not visible, or when the view
                // is not attached.
                if (badgeView != null && badgeView.isShown()) {
                    badgeView.invalidate();
                } else {
                    ParticleAnimator.this.cancel();
                }
            }
        });
        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                QBadgeView badgeView = viewRef.get();
                if (badgeView != null) {
                    badgeView.onAnimationFinished();
                }
            }
        });
    }

    public void draw(Canvas canvas) {
        for (int i = 0; i < particles.length; i++) {
            for (int j = 0; j < particles[i].length; j++) {
                // getAnimatedValue returns a boxed Float, which is turned back into a float here.
                particles[i][j].draw(Float.parseFloat(getAnimatedValue().toString()), canvas);
            }
        }
    }

    private Particle[][] createParticles(Bitmap bitmap, PointF pointF) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each cell is one sixth of the shorter side. For example, a 60x30 bitmap gives a cell of
        // 5, a grid of 6 rows by 12 columns, and a range of 60.
        float smallRadius = Math.min(width, height) / 6f;
        // These are the top-left coordinates that centre the bitmap on pointF.
        float startX = pointF.x - bitmap.getWidth() / 2f;
        float startY = pointF.y - bitmap.getHeight() / 2f;
        Particle[][] particles = new Particle[(int) (height / smallRadius)][(int) (width / smallRadius)];
        for (int i = 0; i < particles.length; i++) {
            for (int j = 0; j < particles[i].length; j++) {
                Particle p = new Particle();
                float xPos = j * smallRadius;
                float yPos = i * smallRadius;
                // Each cell takes the colour of its top-left pixel. Because j < width /
                // smallRadius, xPos stays below width, and the same holds for yPos.
                int color = bitmap.getPixel((int) xPos, (int) yPos);
                p.x = startX + xPos;
                p.y = startY + yPos;
                p.color = color;
                p.radius = smallRadius;
                p.range = Math.max(width, height);
                particles[i][j] = p;
            }
        }
        // The bitmap is recycled here, so the caller must not draw or read it after constructing
        // the animator.
        bitmap.recycle();
        return particles;
    }

    private class Particle {
        float x;
        float y;
        Paint paint;
        int color;
        float radius;
        int range;
        Random random;

        public Particle() {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            random = new Random();
        }

        public void draw(float value, final Canvas canvas) {
            paint.setColor(color);
            // Every frame moves each axis by a random amount whose magnitude is below 0.05 times
            // range, which makes the particles jitter as they shrink.
            x += 0.1f * random.nextInt(range) * (random.nextFloat() - 0.5f);
            y += 0.1f * random.nextInt(range) * (random.nextFloat() - 0.5f);
            // The radius falls linearly and reaches 0 when value is 1.
            canvas.drawCircle(x, y, radius - radius * value, paint);
        }
    }
}
