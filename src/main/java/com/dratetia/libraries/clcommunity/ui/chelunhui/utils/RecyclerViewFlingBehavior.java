/*
 * Extends the app bar's default behavior so that a flinging RecyclerView and the AppBarLayout stop
 * working against each other. Non-touch nested pre-scrolls record their direction. They can also
 * stop a RecyclerView fling once the list reaches its end while the bar is at the matching limit,
 * then call setExpanded on the bar. A touch that arrives during such scrolling sets flingBlocked,
 * which keeps nested scroll events from reaching the base behavior until onStopNestedScroll clears
 * all flags. The bar's own fling is cut off by reflection on each intercepted ACTION_DOWN and at
 * the start of each nested scroll.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class RecyclerViewFlingBehavior extends AppBarLayout.Behavior {

    /**
     * Set to 1 after a non-touch pre-scroll with dy > 0 and to -1 after one with dy <= 0; reset to
     * 0 when a touch on the bar stops the lists.
     */
    private int scrollDirection = 0;

    /**
     * Set true by non-touch nested pre-scrolls and cleared when the nested scroll stops or when a
     * qualifying ACTION_DOWN resets it.
     */
    private boolean touchScrolling;
    /**
     * Copied from touchScrolling on every intercepted touch event. While it is true, nested
     * pre-scroll and scroll events are not passed to the base behavior, so a touch during a fling
     * stops the bar from following the rest of that scroll.
     */
    private boolean flingBlocked;
    /**
     * Holds the dy of the latest nested pre-scroll and is reset to 0 when the nested scroll stops.
     */
    private int lastDy = 0;

    public RecyclerViewFlingBehavior() {
    }

    public RecyclerViewFlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return handleInterceptTouch(parent, child, ev);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        handleNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    /**
     * Runs for every touch event offered to the bar, so flingBlocked is refreshed before the
     * ACTION_DOWN check. Because it is copied before the reset below, a down that clears
     * touchScrolling still leaves forwarding blocked until the next onStopNestedScroll.
     */
    public boolean handleInterceptTouch(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        flingBlocked = touchScrolling;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            //手指按下时，先手动停止 AppBarLayout 尚未结束的 fling。
            stopAppBarFling(child);

            //上一次非触摸（惯性）滑动的方向为 dy > 0，且按下点落在 AppBarLayout 上时，
            //停止所有 RV 的滚动并重置记录的状态。
            if (touchScrolling && scrollDirection == 1 && parent.isPointInChildBounds(child, (int) ev.getX(), (int) ev.getY())) {
                // -getTopAndBottomOffset() is how far the bar is collapsed. With a range of 300
                // and an offset of -120 the check is 300 >= 120, so the lists are stopped.
                if (child.getTotalScrollRange() >= -getTopAndBottomOffset()) {
                    // Stops every RecyclerView in the layout so content does not keep flinging
                    // under a finger placed on the bar.
                    stopRecyclerViewsIn(parent);
                    scrollDirection = 0;
                    touchScrolling = false;
                }
            }
        }
        // Interception itself is decided by the base behavior; this method only adjusts state
        // before it.
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    /**
     * 此方法是停止 AppBarLayout 在 fling 时的进度。停止方式是通过反射移除并清空 HeaderBehavior 中的
     * flingRunnable，并中止其 scroller 的动画。
     *
     * @param abl AppBarLayout
     */
    private void stopAppBarFling(AppBarLayout abl) {
        // A reflection failure is printed and swallowed, which leaves the fling running instead of
        // ending the touch handling with an exception.
        try {
            Class<?> behaviorClass = findHeaderBehaviorClass(getClass());//获取 HeaderBehavior 的 Class 对象。
            Field flingRunnableField = behaviorClass.getDeclaredField("flingRunnable");//通过反射获取到 flingRunnable。
            Field scrollerField = behaviorClass.getDeclaredField("scroller");//OverScroller 对象。

            flingRunnableField.setAccessible(true);
            scrollerField.setAccessible(true);

            Runnable flingRunnable = (Runnable) flingRunnableField.get(this);
            OverScroller overScroller = (OverScroller) scrollerField.get(this);

            if (flingRunnable != null) {
                // Removing the posted runnable stops further fling frames on the bar, and nulling
                // the field drops the behavior's reference to it.
                abl.removeCallbacks(flingRunnable);
                flingRunnableField.set(this, null);
            }
            if (overScroller != null && !overScroller.isFinished()) {
                overScroller.abortAnimation();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 沿父类向上查找 HeaderBehavior 的 Class 对象。
     *
     * @param behaviorClass 开始查找的类
     * @return HeaderBehavior 的 Class 对象
     */
    private Class<?> findHeaderBehaviorClass(Class<?> behaviorClass) {
        // Starts from the superclass of the runtime class and matches by class name, so subclasses
        // of this behavior also reach HeaderBehavior.
        Class<?> superclass = behaviorClass.getSuperclass();
        if (superclass.getName().equals("com.google.android.material.appbar.HeaderBehavior")) {
            return superclass;
        }
        return findHeaderBehaviorClass(superclass);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        //开始新的嵌套滑动前，先停止 AppBarLayout 的 fling。
        stopAppBarFling(child);
        // Stopping the fling first means a new drag or fling starts from wherever the bar
        // currently is.
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        //记录本次滑动的 dy。
        lastDy = dy;
        //非触摸（惯性）滑动时记录方向，并检查 RV 的 fling。
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            // Marks that a non-touch scroll is running; the next touch event copies this into
            // flingBlocked.
            touchScrolling = true;
            // A dy of 0 counts as direction -1.
            if (dy > 0) {
                scrollDirection = 1;
            } else {
                scrollDirection = -1;
            }
            handleRecyclerFling(target, child, dy);
        }
        // While blocked, the base behavior consumes nothing, so consumed is left as the caller
        // passed it and the target keeps the whole dy.
        if (!flingBlocked) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }


    public void handleNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

        // Applies the same block as onNestedPreScroll to the scroll the target did not consume.
        if (!flingBlocked) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        // Clearing all three flags ends the block, so the next gesture starts unblocked.
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        lastDy = 0;
        touchScrolling = false;
        flingBlocked = false;
    }

    /**
     * RV 在 fling 中到达边界时，停止其滚动并收起或展开 AppBarLayout。
     *
     * @param target 嵌套滑动的目标 View
     * @param abl    AppBarLayout
     * @param dy     本次滑动的 dy
     */
    private void handleRecyclerFling(View target, AppBarLayout abl, int dy) {
        // For dy > 0 it acts only when the list is settling at its bottom and the bar is fully
        // collapsed; for example, a range of 300 with an offset of -300 gives 300 <= 300.
        if (target instanceof RecyclerView && dy > 0) {
            RecyclerView rv = (RecyclerView) target;
            //RV 正在 fling 且已经滑到底部
            if (rv.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING && !rv.canScrollVertically(1)) {
                //AppBarLayout 已完全收起时，停止 RV 的 fling 并收起 AppBarLayout。
                if (abl.getTotalScrollRange() <= -getTopAndBottomOffset()) {
                    rv.stopScroll();
                    abl.setExpanded(false);
                }
            }
        }

        //RV 正在 fling 且 AppBarLayout 已完全展开时，停止 RV 的 fling 并展开 AppBarLayout。
        if (target instanceof RecyclerView && dy < 0) {
            RecyclerView rv = (RecyclerView) target;
            // For dy < 0 there is no check on the list's top; only the settling state and an
            // offset of 0 decide.
            if (rv.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING && getTopAndBottomOffset() == 0) {
                rv.stopScroll();
                abl.setExpanded(true);
            }
        }
    }


    //递归停止 parent 中除 AppBarLayout 以外所有 RV 的滚动。
    private void stopRecyclerViewsIn(ViewGroup parent) {
        // Walks the tree depth-first. A RecyclerView's own children are not visited, and
        // AppBarLayout subtrees are skipped entirely.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof AppBarLayout) {
                continue;
            }
            if (child instanceof RecyclerView) {
                ((RecyclerView) child).stopScroll();
            } else if (child instanceof ViewGroup) {
                stopRecyclerViewsIn(((ViewGroup) child));
            }
        }
    }
}
