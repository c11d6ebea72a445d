/*
 * Image view that waits three seconds after being attached to a window, then animates its
 * horizontal translation from zero to half its width over one second. A main-looper handler
 * schedules the slide, and detaching clears that handler, so a view removed within the three
 * seconds never moves. The animator is created once and kept, so the slide plays at most once per
 * instance, even if the view is attached again.
 */
package cn.branonex.violationqueryverycool.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.os.Looper;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 附加到窗口3秒后，向右平移自身一半宽度的图片组件
 */
public class SlideDrawerImageView extends androidx.appcompat.widget.AppCompatImageView {
    private String url;
    private String umengParam;
    /**
     * Bound to the main looper so the delayed slide runs on the UI thread, where view properties
     * may be changed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public void setUmengParam(String umengParam) {
        this.umengParam = umengParam;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                slideIn();
            }
        }, 3000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Passing null removes every pending callback and message on this handler, including the
        // scheduled slide.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private void slideIn() {
        // Width is read when the slide starts, after layout; a 200px-wide view slides 100px to the
        // right.
        int width = getWidth() / 2;
        // A non-null animator means the slide has already run, so later calls do nothing.
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, width);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    setTranslationX(value);
                }
            });
            // Overshoot carries the view slightly past the target before it settles back on it.
            animator.setInterpolator(new OvershootInterpolator());
            animator.setDuration(1000);
            animator.start();
        }
    }

    private ValueAnimator animator;

    protected SlideDrawerImageView() {
        super(null);
    }

    public SlideDrawerImageView(Context context) {
        super(context);
    }

    public SlideDrawerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideDrawerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
