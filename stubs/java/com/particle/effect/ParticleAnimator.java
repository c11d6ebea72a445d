// Stand-in for the particle-effect library that the like animation uses (not served): a burst of
// images flying out from a point, fading in, turning and growing, then fading out and removed.
package com.particle.effect;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

public class ParticleAnimator {

    private final ViewGroup parent;
    private final Resources res;
    private final int maxParticles;
    private final int[] drawables;
    private final long timeToLive;
    private final Random random = new Random();
    private float minScale = 1f;
    private float maxScale = 1f;
    private int minRotation;
    private int maxRotation;
    private int spreadAngle = 360;
    private float minOffset = 50f;
    private float maxOffset = 100f;
    private long inDuration;
    private Interpolator inInterpolator = new LinearInterpolator();

    public ParticleAnimator(Activity activity, int maxParticles, int[] drawables, long timeToLive) {
        this((ViewGroup) activity.findViewById(android.R.id.content), activity.getResources(), maxParticles, drawables, timeToLive);
    }

    public ParticleAnimator(ViewGroup parent, Resources res, int maxParticles, int[] drawables, long timeToLive) {
        this.parent = parent;
        this.res = res;
        this.maxParticles = maxParticles;
        this.drawables = drawables;
        this.timeToLive = timeToLive;
    }

    public void setScaleRange(float min, float max) {
        minScale = min;
        maxScale = max;
    }

    /** Speeds are not modelled; each particle turns by an angle between the two given degrees. */
    public void setRotationRange(float minSpeed, float maxSpeed, int minAngle, int maxAngle) {
        minRotation = minAngle;
        maxRotation = maxAngle;
    }

    /** Particles fly out within the given angle (degrees) around straight up. */
    public void setSpread(float speed, int angle) {
        spreadAngle = angle;
    }

    /** How far (pixels) a particle flies. */
    public void setOffsetRange(float min, float max) {
        minOffset = min;
        maxOffset = max;
    }

    public void setInDuration(long duration, Interpolator interpolator) {
        inDuration = duration;
        inInterpolator = interpolator;
    }

    /** Bursts count particles from the centre of the view. */
    public void start(View from, int count, Interpolator interpolator) {
        if (parent == null) {
            return;
        }
        int[] at = new int[2];
        int[] origin = new int[2];
        from.getLocationInWindow(at);
        parent.getLocationInWindow(origin);
        burst(at[0] - origin[0] + from.getWidth() / 2, at[1] - origin[1] + from.getHeight() / 2, count, interpolator);
    }

    /** Bursts count particles from the point (x, y) of the window, over the given milliseconds. */
    public void start(int x, int y, int count, int emitMillis) {
        if (parent == null) {
            return;
        }
        int[] origin = new int[2];
        parent.getLocationInWindow(origin);
        burst(x - origin[0], y - origin[1], count, new LinearInterpolator());
    }

    private void burst(int x, int y, int count, Interpolator interpolator) {
        for (int i = 0; i < Math.min(count, maxParticles) && drawables.length > 0; i++) {
            final ImageView particle = new ImageView(parent.getContext());
            particle.setImageDrawable(res.getDrawable(drawables[random.nextInt(drawables.length)]));
            particle.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int w = particle.getMeasuredWidth();
            int h = particle.getMeasuredHeight();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
            parent.addView(particle, lp);
            particle.setX(x - w / 2f);
            particle.setY(y - h / 2f);
            particle.setAlpha(inDuration > 0 ? 0f : 1f);
            double angle = Math.toRadians(-90 + (random.nextFloat() - 0.5f) * spreadAngle);
            float distance = minOffset + random.nextFloat() * (maxOffset - minOffset);
            float scale = minScale + random.nextFloat() * (maxScale - minScale);
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(particle, View.ALPHA, particle.getAlpha(), 1f);
            fadeIn.setDuration(inDuration);
            fadeIn.setInterpolator(inInterpolator);
            fadeIn.start();
            particle.animate()
                    .translationXBy((float) (Math.cos(angle) * distance))
                    .translationYBy((float) (Math.sin(angle) * distance))
                    .rotation(minRotation + random.nextInt(Math.max(1, maxRotation - minRotation)))
                    .scaleX(scale).scaleY(scale)
                    .alpha(0f)
                    .setStartDelay(inDuration)
                    .setDuration(Math.max(1, timeToLive - inDuration))
                    .setInterpolator(interpolator)
                    .withEndAction(() -> parent.removeView(particle))
                    .start();
        }
    }
}
