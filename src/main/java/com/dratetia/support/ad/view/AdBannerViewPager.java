package com.dratetia.support.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.dratetia.support.ad.utils.FixedDurationScroller;

import java.lang.reflect.Field;

/**
 * The banners' pager: pages turn over a fixed duration, swiping can be switched off (a single
 * ad), and touches are reported so the banner can pause its auto scroll.
 */
public class AdBannerViewPager extends ViewPager {

    public interface TouchListener {
        void onTouchDown();

        void onTouchUp();

        void onTouchCancel();
    }

    private TouchListener touchListener;

    private boolean canScroll = true;

    public AdBannerViewPager(Context context) {
        super(context);
    }

    public AdBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * Every page change, by code or by a swipe's settling, takes {@code duration} ms.
     */
    public void setViewPagerScrollSpeed(int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(getContext(), new DecelerateInterpolator());
            scroller.setDuration(duration);
            field.set(this, scroller);
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchListener.onTouchDown();
                    break;
                case MotionEvent.ACTION_UP:
                    touchListener.onTouchUp();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    touchListener.onTouchCancel();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
