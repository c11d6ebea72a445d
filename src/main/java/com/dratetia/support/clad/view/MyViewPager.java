/*
 * ViewPager that can lock user swiping, notify a listener of touch down, up and cancel, and
 * animate pages with a FixedScroller using an overshoot interpolator. While scrolling is disabled,
 * events still reach the pager through a gesture detector that rewrites scroll and fling events to
 * ACTION_CANCEL, so the pager abandons any drag. The scroller is swapped into the pager's private
 * mScroller field by reflection at construction.
 */
package com.dratetia.support.clad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.OvershootInterpolator;

import androidx.core.view.GestureDetectorCompat;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.support.clad.util.FixedScroller;

import java.lang.reflect.Field;

public class MyViewPager extends ViewPager {
    /**
     * When false, touches go through the gesture detector and the touch listener is not notified.
     */
    private boolean scrollEnabled = true;
    /**
     * Stays null if reflection fails, which makes setViewPagerScrollSpeed do nothing.
     */
    private FixedScroller scroller = null;

    private TouchListener touchListener;

    /**
     * Used only while scrolling is disabled. Down and single tap return true, so they reach the
     * pager normally; scroll and fling rewrite both events to ACTION_CANCEL and return false.
     */
    GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The second event is the one currently being handled, so the pager itself then
            // receives it as a cancel and drops the drag.
            e1.setAction(MotionEvent.ACTION_CANCEL);
            e2.setAction(MotionEvent.ACTION_CANCEL);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            e1.setAction(MotionEvent.ACTION_CANCEL);
            e2.setAction(MotionEvent.ACTION_CANCEL);
            return false;
        }
    });

    public MyViewPager(Context context) {
        super(context);
        replaceScroller();
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        replaceScroller();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When locked, events the detector accepts go to the pager and return its result. Other
        // events still reach the pager, possibly rewritten to a cancel, but are reported
        // unhandled.
        if (!scrollEnabled) {
            if (gestureDetector.onTouchEvent(ev)) {
                return super.onTouchEvent(ev);
            }
            super.onTouchEvent(ev);
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Same locking rule as onTouchEvent; in the locked state the touch listener callbacks are
        // skipped.
        if (!scrollEnabled) {
            if (gestureDetector.onTouchEvent(ev)) {
                return super.dispatchTouchEvent(ev);
            }
            super.dispatchTouchEvent(ev);
            return false;
        }
        // Listener callbacks run before the pager sees the event.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null) {
                    touchListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    touchListener.onTouchUp();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) {
                    touchListener.onTouchCancel();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sets the pager's private mScroller to a FixedScroller with an overshoot interpolator of
     * tension 0.5. If a field cannot be found or set, the exception is swallowed and the default
     * scroller stays in place.
     */
    private void replaceScroller() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            scroller = new FixedScroller(getContext(), new OvershootInterpolator(0.5f));
            field.set(this, scroller);
            field.setAccessible(false);
            interpolator.setAccessible(false);
        } catch (Exception e) {
            // 反射失败时保留默认的 Scroller
        }
    }

    public void setViewPagerScrollSpeed(int speed) {
        if (scroller != null) {
            scroller.setSpeed(speed);
        }
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface TouchListener {
        void onTouchDown();

        void onTouchCancel();

        void onTouchUp();
    }

    public void setCanScroll(boolean b) {
        // Takes effect on the next touch event; AdInfoBannerView passes false for a single ad and
        // true otherwise.
        scrollEnabled = b;
    }
}
