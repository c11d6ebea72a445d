/*
 * Runs a pager that advances one page at a time on a timer and pauses while the user touches it. A
 * main-thread Handler holds the single pending step. scheduleNext clears it and posts scrollToNext
 * after duration milliseconds, and scrollToNext moves on and schedules again, forming a loop.
 * Touch down, window detach and stopAutoScroll clear the Handler, while touch up or cancel, window
 * attach and startAutoScroll restart the loop. An optional listener hears the same down and up
 * moments.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.marquee;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import cn.branonex.violationqueryverycool.ui.tab_main.widget.WrapContentViewPager;

public class AutoViewPager extends WrapContentViewPager {

    private FactorScroller scroller;
    /**
     * Bound to the main looper so the posted steps run on the UI thread, where page changes are
     * allowed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds between steps; it stays 0 until setDuration is called, and at 0 each
     * step posts with no delay.
     */
    private int duration;

    public void setScrollDurationFactor(double durationFactor) {
        if (scroller != null) {
            scroller.setDurationFactor(durationFactor);
        }
    }

    protected AutoViewPager() {
        super(null);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (null != downUpListener) {
                    downUpListener.onDown();
                }
                stopAutoScroll();
                break;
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
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Once the pager intercepts a drag, later events of that gesture arrive here instead of in
        // onInterceptTouchEvent, so the lift that ends a swipe restarts the timer from this
        // method.
        switch (action & MotionEvent.ACTION_MASK) {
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

    public void stopAutoScroll() {
        handler.removeCallbacksAndMessages(null);
    }

    public void startAutoScroll() {
        scheduleNext();
    }

    // Moves to the next page after the configured delay, then reschedules itself
    private void scheduleNext() {
        // Clearing first keeps only one step pending, so repeated starts never run two loops at
        // once.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> scrollToNext(), duration);
    }

    private void scrollToNext() {
        setCurrentItem(getCurrentItem() + 1, true);
        scheduleNext();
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

    public interface DownUpListener {
        void onDown();

        void onUp();
    }

    private DownUpListener downUpListener;

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
