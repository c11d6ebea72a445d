/*
 * Pager that advances one page every `duration` milliseconds by posting delayed callbacks on a
 * Handler, and swaps ViewPager's internal scroller for a SpeedScroller so the length of
 * page-change animations can be scaled. Attaching to a window starts the timer and detaching stops
 * it. A touch down pauses it, and an up or cancel restarts the full delay, with the optional
 * DownUpListener told of each. Each tick moves to the next index and then reschedules itself, and
 * every schedule first clears the handler's queue.
 */
package cn.branonex.oilcardrecharg.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import cn.branonex.violationqueryverycool.ui.tab_main.widget.WrapContentViewPager;

import java.lang.reflect.Field;

public class AutoViewPager extends WrapContentViewPager {

    /**
     * Null until the reflection in initScroller assigns it; setScrollDurationFactor does nothing
     * while it is null.
     */
    private SpeedScroller scroller = null;

    /**
     * Delay in milliseconds between automatic page advances.
     */
    private int duration = 4000;

    private DownUpListener downUpListener;

    /**
     * Created on the constructing thread's looper and used only for the auto-scroll tick, so
     * clearing all its messages cancels exactly that tick.
     */
    private Handler handler = new Handler();

    public AutoViewPager(Context context) {
        super(context);
        init(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        initScroller();
    }

    /**
     * Replaces ViewPager's private mScroller field with a SpeedScroller built from ViewPager's own
     * interpolator, so page animations keep their easing but gain a duration scale; if a field
     * lookup throws, the exception is swallowed and scroller stays null.
     */
    private void initScroller() {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolator.setAccessible(true);

            // sInterpolator is a static field, so it is read with a null receiver.
            scroller = new SpeedScroller(this.getContext(),
                    (Interpolator) sInterpolator.get(null));
            mScroller.set(this, scroller);
            mScroller.setAccessible(false);
            sInterpolator.setAccessible(false);

        } catch (Exception e) {
        }
    }

    /**
     * Hands the factor to the SpeedScroller's setDurationScale; with no SpeedScroller installed
     * the call is ignored.
     */
    public void setScrollDurationFactor(double scrollFactor) {
        if (scroller != null) {
            scroller.setDurationScale(scrollFactor);
        }
    }

    /**
     * Intercept sees a gesture's events while a child view is handling them, so pausing on down
     * here also covers touches that start on page content.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Masking removes the pointer index bits, so the switch compares only the action code.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (downUpListener != null) {
                    downUpListener.onDown();
                }
                stopAutoScroll();
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (downUpListener != null) {
                    downUpListener.onUp();
                }
                startAutoScroll();
                break;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Once the pager has intercepted a drag, later events of the gesture arrive here instead of in
     * onInterceptTouchEvent, so up and cancel also restart the timer here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (downUpListener != null) {
                downUpListener.onUp();
            }
            startAutoScroll();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Cancels the pending tick; a later startAutoScroll begins a fresh full delay.
     */
    public void stopAutoScroll() {
        handler.removeCallbacksAndMessages(null);
    }

    public void startAutoScroll() {
        scheduleNext();
    }

    private void scheduleNext() {
        // Clearing first keeps a restart from leaving two ticks queued.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::scrollToNext, duration);
    }

    /**
     * Advancing and then rescheduling gives a repeating cycle that runs until stopAutoScroll or a
     * detach clears the handler.
     */
    private void scrollToNext() {
        this.setCurrentItem(getCurrentItem() + 1, true);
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

    /**
     * Takes effect at the next schedule; a tick already queued keeps its old delay.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * onDown fires before the timer pauses; onUp fires before it restarts.
     */
    public interface DownUpListener {
        public void onDown();
        public void onUp();
    }
}
