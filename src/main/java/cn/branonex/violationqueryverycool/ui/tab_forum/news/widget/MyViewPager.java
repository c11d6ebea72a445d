/*
 * Pages a ViewPager forward on a timer and lets the page animation run slower or faster. A Handler
 * posts a runnable that moves to the next item and then posts itself again after duration
 * milliseconds. Attaching to a window starts this loop and detaching stops it. A touch down stops
 * it, and lifting or cancelling restarts the full delay, with a DownUpListener told of each. At
 * construction the pager's own scroller is replaced by reflection with a FactorScroller, whose
 * duration factor setScrollDurationFactor adjusts.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.news.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import cn.branonex.violationqueryverycool.ui.tab_main.marquee.FactorScroller;

import java.lang.reflect.Field;

/**
 * Function: Viewpager with auto-scroll and custom speed.
 */
public class MyViewPager extends ViewPager {
    private FactorScroller scroller = null;
    /**
     * Milliseconds between automatic page changes; setDuration only affects delays posted after it
     * is called.
     */
    private int duration = 6000;// delay duration
    /**drives auto-scroll*/
    private Handler handler = new Handler();
    /**take control of up down*/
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
     * Customize Viewpager's scroller
     */
    private void replaceScroller() {
        try {
            Class<?> viewPager = ViewPager.class;
            // Takes the pager's private scroller field and its static interpolator so the
            // replacement animates with the same curve. If either lookup fails, the exception is
            // swallowed, scroller stays null and setScrollDurationFactor does nothing.
            Field scroller = viewPager.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = viewPager.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            this.scroller = new FactorScroller(getContext(),
                    (Interpolator) interpolator.get(null));
            // The interpolator is read with a null target because it is static; only this
            // instance's scroller field is written.
            scroller.set(this, this.scroller);
            scroller.setAccessible(false);
            interpolator.setAccessible(false);
        } catch (Exception e) {
            // ignore
        }
    }

    public void setScrollDurationFactor(double scrollFactor) {
        if (scroller != null) {
            scroller.setDurationFactor(scrollFactor);
        }
    }

    /**stops auto-scroll on touch down, resumes it on touch up*/
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (null != downUpListener) {
                    downUpListener.onDown();
                }
                // Stopping on down keeps a timed page change from moving the page under the
                // finger.
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (null != downUpListener) {
                    downUpListener.onUp();
                }
                startAutoScroll();
                break;
            default:
                break;
        }
        // Up and cancel are handled here and again in onTouchEvent, so onUp and startAutoScroll
        // may run twice for one gesture. Because scheduling clears pending callbacks first, this
        // only restarts the delay.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Auto-scroll resumes when the finger is lifted from the page.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (downUpListener != null) {
                    downUpListener.onUp();
                }
                startAutoScroll();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**stop auto-scroll*/
    public void stopAutoScroll() {
        // Removes every pending callback and message on this handler, which cancels the scheduled
        // page change.
        handler.removeCallbacksAndMessages(null);
    }

    /**start auto-scroll*/
    public void startAutoScroll() {
        scheduleNextPage();
    }

    /**schedule next page*/
    private void scheduleNextPage() {
        // Clearing first keeps at most one page-change runnable pending, so repeated starts do not
        // stack timers; with duration 6000 the next page comes 6 s after the latest start.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int currentItem = getCurrentItem();
                int nextItem = currentItem + 1;
                setCurrentItem(nextItem, true);
                scheduleNextPage();
            }
        }, duration);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach keeps the runnable from re-posting itself for a pager that is no
        // longer in a window.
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

    public interface DownUpListener {
        void onUp();

        void onDown();
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
