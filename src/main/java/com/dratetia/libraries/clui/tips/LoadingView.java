/*
 * Plays a looping loading animation: a car view bobs up and down while a horizontal scroll view
 * pans across a background. The animator set is built once on first start and started on attach or
 * when the view becomes visible; it is cancelled on detach or when hidden. The scroll animator
 * reaches setScrollTo through ObjectAnimator's property-name lookup, so that public setter's name
 * and int parameter must not change.
 */
package com.dratetia.libraries.clui.tips;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.dratetia.libraries.clui.R;

public class LoadingView extends RelativeLayout {

    private View carView;

    private HorizontalScrollView scrollView;

    private AnimatorSet animatorSet;

    /**
     * Pan distance in pixels: the background drawable's intrinsic width, or a fixed fallback if it
     * fails to load.
     */
    private int scrollRange = 0;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingView(Context context) {
        super(context);
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.clui_loading_layout, this);
        scrollView = (HorizontalScrollView) findViewById(R.id.clui_sroll_bg);
        carView = findViewById(R.id.clui_car);
        Drawable loadingBG = null;
        // Any Throwable from loading the drawable, including an out-of-memory error, is caught.
        // The method then requests a collection and falls back to Math.round(1534.5), which is
        // 1535.
        try {
            loadingBG = getResources().getDrawable(R.drawable.clui_loading_bg);
        } catch (Throwable e) {
            System.gc();
        }
        if (loadingBG == null) {
            scrollRange = (int) Math.round(1534.5);
        } else {
            scrollRange = loadingBG.getIntrinsicWidth();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    private void startAnimation() {
        // Returns early so a repeated attach or VISIBLE call does not restart animators that are
        // already running.
        if (animatorSet != null && animatorSet.isStarted()) {
            return;
        }
        // Built once, so scrollRange is read only at the first start. After a cancel, the same set
        // is started again.
        if (animatorSet == null) {
            // Moves between +5 and -5 pixels over 500 ms in REVERSE mode, so one full up-and-down
            // cycle takes 1000 ms.
            ObjectAnimator carAnimation = ObjectAnimator.ofFloat(carView, "translationY", 5, -5);
            // Pans 0 to scrollRange every 3000 ms. RESTART mode makes the background jump back to
            // 0 each time.
            ObjectAnimator scrollAnimation = ObjectAnimator.ofInt(this, "scrollTo", 0, scrollRange);
            carAnimation.setDuration(500);
            carAnimation.setRepeatMode(ValueAnimator.REVERSE);
            carAnimation.setRepeatCount(ValueAnimator.INFINITE);
            carAnimation.setInterpolator(new LinearInterpolator());
            scrollAnimation.setDuration(3000);
            scrollAnimation.setRepeatMode(ValueAnimator.RESTART);
            scrollAnimation.setRepeatCount(ValueAnimator.INFINITE);
            scrollAnimation.setInterpolator(new LinearInterpolator());
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(carAnimation, scrollAnimation);
        }
        animatorSet.start();
    }

    /**
     * Public because the "scrollTo" animator finds it by name. It scrolls the inner scroll view,
     * not this layout.
     */
    public void setScrollTo(int x) {
        scrollView.scrollTo(x, 0);
        scrollView.invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the infinite animators while the view is detached; onAttachedToWindow
        // starts them again.
        if (animatorSet != null && animatorSet.isStarted()) {
            animatorSet.cancel();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The animation follows visibility: it starts on VISIBLE and is cancelled on INVISIBLE or
        // GONE.
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            if (animatorSet != null && animatorSet.isStarted()) {
                animatorSet.cancel();
            }
        }
    }
}
