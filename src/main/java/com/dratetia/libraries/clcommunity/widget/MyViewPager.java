/*
 * A banner ViewPager advances one page every scrollDelay milliseconds through a Handler and pauses
 * while a finger is down. On construction it uses reflection to swap ViewPager's private scroller
 * for a ScaledScroller, so the speed of page changes can be scaled. Touch down stops the timer and
 * up or cancel restarts it, with a DownUpListener told of both. The timer also starts on attach
 * and stops on detach.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clcommunity.widget.scroller.ScaledScroller;

import java.lang.reflect.Field;

/**
 * 轮播图
 */
public class MyViewPager extends ViewPager {
    private ScaledScroller scroller = null;
    /**
     * Milliseconds between automatic page changes; setDuration changes it from the next schedule
     * on.
     */
    private int scrollDelay = 6000;
    private DownUpListener downUpListener;

    public MyViewPager(Context context) {
        super(context);
        init(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        replaceScroller();
    }

    /**
     * 动态替换原生scroller
     */
    private void replaceScroller() {
        try {
            Field mFiled = ViewPager.class.getDeclaredField("mScroller");
            mFiled.setAccessible(true);
            Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolator.setAccessible(true);
            // Reuses ViewPager's own static interpolator, so only the duration can differ; if
            // either field is not found, scroller stays null and setScrollDurationFactor does
            // nothing.
            scroller = new ScaledScroller(getContext(), (Interpolator) sInterpolator.get(null));
            mFiled.set(this, scroller);
            mFiled.setAccessible(false);
            sInterpolator.setAccessible(false);
        } catch (Exception e) {
            // 反射失败时保留默认scroller
        }
    }

    /**
     * 设置scroller 滚动因子
     *
     * @param timeFactor 滚动因子
     */
    public void setScrollDurationFactor(double timeFactor) {
        if (scroller != null) {
            scroller.setDurationScale(timeFactor);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercept sees every gesture even when a child consumes it, so the timer stops on any
        // touch down.
        int action = (ev.getAction() & MotionEvent.ACTION_MASK);
        switch (action) {
            // 按下
            case MotionEvent.ACTION_DOWN:
                if (downUpListener != null) {
                    downUpListener.onDown();
                }
                stopAutoScroll();
                break;
            // 抬起
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (downUpListener != null) {
                    downUpListener.onUp();
                }
                startAutoScroll();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = (ev.getAction() & MotionEvent.ACTION_MASK);
        // An up event may reach both this method and onInterceptTouchEvent, so the listener can
        // get onUp twice; the reschedule clears earlier callbacks, leaving one pending.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (downUpListener != null) {
                downUpListener.onUp();
            }
            startAutoScroll();
        }
        return super.onTouchEvent(ev);
    }

    public void stopAutoScroll() {
        handler.removeCallbacksAndMessages(null);
    }

    public void startAutoScroll() {
        scheduleNextScroll();
    }

    /**
     * Field initializers run before any constructor body, so the handler exists before the first
     * attach starts scrolling.
     */
    private Handler handler = new Handler();

    private void scheduleNextScroll() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> scrollToNextPage(), scrollDelay);
    }

    private void scrollToNextPage() {
        // There is no wraparound here; ViewPager clamps an index past the last page, so the pager
        // stays on the final page unless the adapter supplies more.
        setCurrentItem(getCurrentItem() + 1, true);
        scheduleNextScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    public DownUpListener getDownUpListener() {
        return downUpListener;
    }

    public void setDownUpListener(DownUpListener downUpListener) {
        this.downUpListener = downUpListener;
    }

    public void setDuration(int duration) {
        scrollDelay = duration;
    }

    public interface DownUpListener {
        void onDown();

        void onUp();
    }
}
