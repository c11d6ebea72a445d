/*
 * Plays a "like" particle burst of eight like images from a view, from a raw point, or inside a
 * view group. Each entry point builds a new ParticleAnimator and gives it the same constructor
 * arguments and the same scale, rotation, spread, offset and in-duration settings. The three
 * differ only in how the animator is built and how it is started. No state is kept between calls.
 */
package com.dratetia.libraries.clui;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.particle.effect.ParticleAnimator;

/**
 * Like点赞动效帮助器，用于调整动画参数，兼容Activity、ViewGroup和绝对屏幕坐标三种模式
 */
public final class LikeAnimationHelper {
    

    /**
     * The constructor is private, so this is the only instance; every method is static and uses no
     * instance state.
     */
    public static final LikeAnimationHelper INSTANCE = new LikeAnimationHelper();

    private LikeAnimationHelper() {}

    public static final void playLikeAnimation(Activity activity, View viewTo) {
        // The Kotlin intrinsic throws NullPointerException on null, naming the parameter
        // "activity".
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The parameter is reported as "view" even though it is named viewTo.
        Intrinsics.checkNotNullParameter(viewTo, "view");
        // Resource ids of the eight like images. The same array and settings are repeated in all
        // three methods, so changing the look means editing each one.
        int[] drawables = new int[]{R.drawable.like1, R.drawable.like2, R.drawable.like3, R.drawable.like4,
            R.drawable.like5, R.drawable.like6, R.drawable.like7, R.drawable.like8};
        ParticleAnimator particles = new ParticleAnimator(activity, 100, drawables, 800);
        particles.setScaleRange(1f, 1.3f);
        particles.setRotationRange(0.3f, 0.9f, 180, 360);
        particles.setSpread(0.0001f, 90);
        particles.setOffsetRange(90f, 180f);
        particles.setInDuration(200L, new android.view.animation.AccelerateInterpolator());
        // Starts the burst from viewTo, passing 10 and a decelerating interpolator.
        particles.start(viewTo, 10, new android.view.animation.DecelerateInterpolator());
    }

    /**
     * Alias of playLikeAnimation with identical behaviour.
     */
    public static final void show(Activity activity, View viewTo) {
        playLikeAnimation(activity, viewTo);
    }

    public static final void playLikeAnimationAt(Activity activity, int x, int y) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        int[] drawables = new int[]{R.drawable.like1, R.drawable.like2, R.drawable.like3, R.drawable.like4,
            R.drawable.like5, R.drawable.like6, R.drawable.like7, R.drawable.like8};
        ParticleAnimator particles = new ParticleAnimator(activity, 100, drawables, 800);
        particles.setScaleRange(1f, 1.3f);
        particles.setRotationRange(0.3f, 0.9f, 180, 360);
        particles.setSpread(0.0001f, 90);
        particles.setOffsetRange(90f, 180f);
        particles.setInDuration(200L, new android.view.animation.AccelerateInterpolator());
        // Starts from raw coordinates x and y and passes 500 where the view variant passes an
        // interpolator.
        particles.start(x, y, 10, 500);
    }

    public static final void playLikeAnimationInGroup(ViewGroup view, Resources res, View viewc) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(res, "res");
        Intrinsics.checkNotNullParameter(viewc, "viewc");
        int[] drawables = new int[]{R.drawable.like1, R.drawable.like2, R.drawable.like3, R.drawable.like4,
            R.drawable.like5, R.drawable.like6, R.drawable.like7, R.drawable.like8};
        // This constructor takes the ViewGroup and Resources instead of an Activity, so the effect
        // can run inside any layout; viewc is the view the burst starts from.
        ParticleAnimator particles = new ParticleAnimator(view, res, 100, drawables, 800);
        particles.setScaleRange(1f, 1.3f);
        particles.setRotationRange(0.3f, 0.9f, 180, 360);
        particles.setSpread(0.0001f, 90);
        particles.setOffsetRange(90f, 180f);
        particles.setInDuration(200L, new android.view.animation.AccelerateInterpolator());
        particles.start(viewc, 10, new android.view.animation.DecelerateInterpolator());
    }
}
