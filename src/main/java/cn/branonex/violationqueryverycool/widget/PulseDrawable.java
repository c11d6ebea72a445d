/*
 * Animated wrapper that fades its single layer up and down between minAlpha and maxAlpha while it
 * runs. draw drives everything: each call advances a small state machine (0 idle, 1 start
 * requested, 2 pulsing) from the uptime clock and calls invalidateSelf to get the next frame. The
 * layer is drawn only while the animation runs; when the drawable is idle, stopped or finished,
 * draw resets and paints nothing.
 */
package cn.branonex.violationqueryverycool.widget;

import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;

public final class PulseDrawable extends LayerDrawable implements Animatable, Drawable.Callback {
    public static final Companion Companion = new Companion();
    private int minAlpha = 100;
    private int maxAlpha = 255;
    private int phaseDuration = 1000;
    /**
     * A value of -1 repeats without end. A positive value stops after that many full up-and-down
     * cycles.
     */
    private int repeatLimit = -1;
    private boolean stopRequested;
    private int state;
    private long phaseStartTime;
    private int cycleCount;
    private boolean atMaxAlpha;
    private float currentAlpha;

    @Override
    public boolean isRunning() {
        return state == 1 || state == 2;
    }

    @Override
    public void start() {
        state = 1;
        stopRequested = false;
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (isRunning()) {
            stopRequested = true;
        }
    }

    private final void reset() {
        stopRequested = false;
        cycleCount = 0;
        phaseStartTime = 0L;
        atMaxAlpha = false;
        state = 0;
        currentAlpha = 0.0F;
    }

    @Override
    public void draw(Canvas canvas) {
        // A pending stop clears all state and skips drawing for this frame.
        if (stopRequested) {
            reset();
        } else {
            boolean cycleComplete = false;
            switch (state) {
                case 1:
                    // The first frame after start records the phase start and draws the layer at
                    // currentAlpha, which is 0 after a reset or on first use.
                    phaseStartTime = SystemClock.uptimeMillis();
                    state = 2;
                    break;
                case 2:
                    // Example: with minAlpha 100 and maxAlpha 255, 500 ms into a 1000 ms rising
                    // phase gives a fraction of 0.5. The alpha is then 100 + 155 × 0.5 = 177.5,
                    // drawn as 177.
                    float fraction = (float)(SystemClock.uptimeMillis() - phaseStartTime) / (float)phaseDuration;
                    if (fraction > 1.0F) {
                        fraction = 1.0F;
                    }

                    if (atMaxAlpha) {
                        currentAlpha = (float)maxAlpha - (float)(maxAlpha - minAlpha) * fraction;
                        if (fraction >= 1.0F) {
                            atMaxAlpha = false;
                            phaseStartTime = SystemClock.uptimeMillis();
                            ++cycleCount;
                            // The falling phase has ended, so one cycle is counted. The pulse
                            // keeps going unless a limit is set and has been reached.
                            if (repeatLimit == -1 || cycleCount < repeatLimit) {
                                break;
                            }

                            cycleComplete = true;
                        }
                    } else {
                        currentAlpha = (float)minAlpha + (float)(maxAlpha - minAlpha) * fraction;
                        if (fraction >= 1.0F) {
                            atMaxAlpha = true;
                            phaseStartTime = SystemClock.uptimeMillis();
                        }
                    }
                    break;
                default:
                    // not started: fall back to the idle state
                    cycleComplete = true;
            }

            if (cycleComplete) {
                reset();
            } else {
                Drawable drawable = getDrawable(0);
                drawable.setAlpha((int)currentAlpha);
                drawable.draw(canvas);
                // Requests the next frame, so the pulse keeps animating without any outside calls.
                invalidateSelf();
            }
        }
    }

    public PulseDrawable(Drawable drawable) {
        super(new Drawable[]{drawable});
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
