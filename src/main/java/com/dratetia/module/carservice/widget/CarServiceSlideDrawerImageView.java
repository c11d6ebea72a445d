/*
 * Slides the image sideways once it has stayed attached to a window for three seconds. Attaching
 * posts a delayed task on the view's Handler, and detaching clears every pending task. The task
 * runs a one-second overshooting animation that moves the view right by half its width. The
 * animator is built on first use and then reused, so later plays keep the distance measured on the
 * first play.
 */
package com.dratetia.module.carservice.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

public class CarServiceSlideDrawerImageView extends AppCompatImageView {

    private Handler handler = new Handler();
    private String url;
    private String umengParam;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUmengParam(String umengParam) {
        this.umengParam = umengParam;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The posted runnable is removed when the view is detached within 3000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playSlideAnimation();
            }
        }, 3000);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private ValueAnimator animator;

    private void playSlideAnimation() {

        // For a width of 200 px the view moves from 0 to 100 px, and the overshoot briefly carries
        // it past 100 before it settles back.
        int w = getWidth() / 2;
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, w);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    updateTranslation(animation);
                }
            });
            animator.setInterpolator(new OvershootInterpolator());
            animator.setDuration(1000);
        }

        animator.start();
    }

    private void updateTranslation(ValueAnimator animation) {
        // The animator was built with ofInt, so the animated value is an Integer and the cast
        // holds.
        setTranslationX((Integer) animation.getAnimatedValue());
    }

    protected CarServiceSlideDrawerImageView() {
        super(null);
    }

    public CarServiceSlideDrawerImageView(Context context) {
        super(context);
    }

    public CarServiceSlideDrawerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarServiceSlideDrawerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
