/*
 * A ViewPager that leaves pinch gestures to the page content and records whether paging has
 * settled. It does not intercept events with more than one pointer. It turns an
 * IllegalArgumentException from the base touch handling into false. isPageIdle reads a flag kept
 * by its own scroll-state listener.
 */
package com.dratetia.libraries.clinfo.ui.atlas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MultiTouchViewPager extends ViewPager {

    private boolean swipeable = true;
    private boolean pageIdle = true;

    public MultiTouchViewPager(Context context) {
        super(context);
        addIdleListener();
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addIdleListener();
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Remembers the last request; true means a child asked not to be intercepted.
        swipeable = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // For multi-finger events after a child blocked interception, the block is lifted for this
        // one dispatch and then restored.
        if (ev.getPointerCount() > 1 && swipeable) {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With a second finger down the pager does not take over the gesture, so the picture can
        // pinch zoom.
        if (ev.getPointerCount() > 1)
            return false;
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    public boolean isPageIdle() {
        return pageIdle;
    }

    private void addIdleListener() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Idle only in SCROLL_STATE_IDLE; dragging and settling both count as busy.
                pageIdle = state == SCROLL_STATE_IDLE;
            }
        });
    }

}
