package com.dratetia.module.carservice.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Alpha fades of the pay pages' tips: duration and start delay in milliseconds, the caller's
 * listener sets the view's visibility.
 */
public class AnimationHelper {

    public static void fadeIn(View view, long duration, long delay, Animator.AnimatorListener listener) {
        fade(view, 0f, 1f, duration, delay, listener);
    }

    public static void fadeOut(View view, long duration, long delay, Animator.AnimatorListener listener) {
        fade(view, 1f, 0f, duration, delay, listener);
    }

    private static void fade(View view, float from, float to, long duration, long delay, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.addListener(listener);
        animator.start();
    }
}
