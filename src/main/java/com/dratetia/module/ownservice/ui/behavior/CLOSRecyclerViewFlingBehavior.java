/*
 * Keeps an AppBarLayout and a scrolling list from fighting over flings inside a CoordinatorLayout.
 * A touch down or the start of a nested scroll halts the bar's own fling by reaching, through
 * reflection, into the fling runnable and scroller of its HeaderBehavior superclass. Fling-driven
 * nested pre-scrolls set flinging, and each intercepted touch event copies it into wasFlinging.
 * While wasFlinging holds, nested scrolls are not passed to the base behavior, so the bar stays
 * put until onStopNestedScroll clears both flags.
 */
package com.dratetia.module.ownservice.ui.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class CLOSRecyclerViewFlingBehavior extends AppBarLayout.Behavior {

    /**
     * Set by any fling-driven (non-touch) nested pre-scroll and cleared only in
     * onStopNestedScroll.
     */
    private boolean flinging;
    /**
     * 按下时是否正处于惯性滚动
     */
    private boolean wasFlinging;

    public CLOSRecyclerViewFlingBehavior() {
    }

    public CLOSRecyclerViewFlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return this.interceptTouchEvent(parent, child, ev);
    }

    /**
     * Runs for every intercepted event and copies flinging into wasFlinging first, so a touch that
     * lands during a fling marks the following nested scroll as blocked.
     */
    public boolean interceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        wasFlinging = flinging;

        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new finger on the bar cancels any fling the bar itself is running.
                stopFling(child);
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        //开始滑动，停止fling
        stopFling(child);
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // For dy > 0 during a fling, the list is also stopped once it has reached its end and the
        // bar is fully collapsed.
        if (type == ViewCompat.TYPE_NON_TOUCH) {  //处理惯性滚动情况
            flinging = true;
            stopRecyclerViewFling(target, child, dy);
        }

        if (!wasFlinging) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        nestedScrollIfNotBlocked(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    public void nestedScrollIfNotBlocked(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (!wasFlinging) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout abl, @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        // Both flags are reset together so the next gesture starts unblocked.
        flinging = false;
        wasFlinging = false;
    }


    private void stopRecyclerViewFling(@NonNull View scrollingChild, AppBarLayout abl, int dy) {
        // Only a RecyclerView scrolling its content with dy > 0 is checked; other targets and
        // directions are left alone.
        if (( scrollingChild instanceof RecyclerView ) && ( dy > 0 )) {
            RecyclerView rv = ( ( RecyclerView ) scrollingChild );
            //bar已完全收起且列表到底，停掉fling
            if (( rv.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING )                      //处于惯性滚动状态
                    && !rv.canScrollVertically(1)                                                  //无法向下滚动
                    && ( abl.getTotalScrollRange() <= ( -getTopAndBottomOffset() ) )) {            //bar已完全收起
                // getTopAndBottomOffset is zero when expanded and negative while collapsing: with
                // a total range of 300, an offset of -300 passes (300 <= 300) and the list fling
                // is stopped, while -120 fails and the fling is left running.
                rv.stopScroll();
            }
        }
    }

    /**
     * Looks up the fields named flingRunnable and scroller on HeaderBehavior by name; if either is
     * missing or inaccessible, the exception is printed and the fling goes on. A pending runnable
     * is removed from the bar and its field set to null, and an unfinished scroller is aborted.
     */
    private void stopFling(AppBarLayout child) {
        try {
            Class<?> headerBehaviorClass = findHeaderBehaviorClass(getClass());
            Field fRunnable = headerBehaviorClass.getDeclaredField("flingRunnable");
            Field fOverScroller = headerBehaviorClass.getDeclaredField("scroller");
            fRunnable.setAccessible(true);
            fOverScroller.setAccessible(true);

            Runnable runnable = ( Runnable ) fRunnable.get(this);
            OverScroller overScroller = ( OverScroller ) fOverScroller.get(this);

            if (runnable != null) {
                child.removeCallbacks(runnable);
                fRunnable.set(this, null);
            }
            if (( overScroller != null ) && ( !overScroller.isFinished() )) {
                overScroller.abortAnimation();
            }
        } catch ( NoSuchFieldException | IllegalAccessException e ) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private Class<?> findHeaderBehaviorClass(Class<?> clazz) {
        // Moves up one superclass per call until the name matches HeaderBehavior, so subclasses of
        // this behavior still find it.
        Class<?> headerBehaviorClass = clazz.getSuperclass();
        if (headerBehaviorClass.getName().equals("com.google.android.material.appbar.HeaderBehavior")) {
            return headerBehaviorClass;
        }
        return this.findHeaderBehaviorClass(headerBehaviorClass);
    }
}
