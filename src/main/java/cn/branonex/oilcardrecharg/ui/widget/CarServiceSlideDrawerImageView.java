/*
 * Image view that opens a stored link when clicked and, 3 seconds after each attach to a window,
 * slides itself right by half its width with an overshoot. A click does nothing until setUrl gives
 * a non-empty link and the courier module lookup returns a client. It then optionally logs a
 * tracking event and opens a fixed home link before the target, unless the target is that same
 * link.
 */
package cn.branonex.oilcardrecharg.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import cn.branonex.oilcardrecharg.stats.EventTracker;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

public class CarServiceSlideDrawerImageView extends AppCompatImageView {

    private String umengParam;
    private String url;

    private Handler handler;

    private ValueAnimator animator;

    public CarServiceSlideDrawerImageView(Context context) {
        super(context);
        init();
    }

    public CarServiceSlideDrawerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        handler = new Handler(Looper.getMainLooper());
        setOnClickListener(this::openTarget);
    }

    private void openTarget(View v) {
        if (!TextUtils.isEmpty(url)) {
            AppCourierClient library = CourierManager.getInstance().getModule(AppCourierClient.class);
            if (library != null) {
                // The tracking event is sent only when a parameter was set.
                if (!TextUtils.isEmpty(umengParam)) {
                    EventTracker.trackEvent(getContext(), "620_wdrk", umengParam);
                }
                // The home link is opened before the target; when the target equals it, it is
                // opened only once.
                if (!TextUtils.equals(url, "autopaiwz://ask/home/open")) {
                    library.openUrl(getContext(), "autopaiwz://ask/home/open", "");
                }
                library.openUrl(getContext(), url, "");
            }
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUmengParam(String umengParam) {
        this.umengParam = umengParam;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach queues another start 3000 ms later, so getWidth is read after layout has had
        // time to run.
        handler.postDelayed(this::startAnimation, 3000);
    }

    private void startAnimation() {
        int width = getWidth();
        // For example, a width of 200px gives a slide to 100px, briefly passing it before
        // settling.
        int distance = width / 2;
        // The animator is built on the first start and then reused, so the distance stays the one
        // computed from the width at that moment.
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, distance);
            animator.addUpdateListener(this::onAnimationUpdate);
            animator.setInterpolator(new OvershootInterpolator());
            animator.setDuration(1000);
        }
        animator.start();
    }

    private void onAnimationUpdate(ValueAnimator valueAnimator) {
        // ofInt produces Integer values, so the cast unboxes them.
        int x = (int) valueAnimator.getAnimatedValue();
        setTranslationX(x);
    }
}
