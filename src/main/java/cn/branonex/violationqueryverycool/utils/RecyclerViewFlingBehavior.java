/*
 * Extends the AppBarLayout behavior so that a touch stops a running fling of the bar or of a
 * nested RecyclerView. On each touch down and each nested scroll start it uses reflection to reach
 * the private fling runnable and scroller of the HeaderBehavior superclass and cancels them. A
 * non-touch nested pre-scroll sets flingInProgress; the next intercepted touch copies it into
 * scrollBlocked, and while that is true the pre-scroll and scroll callbacks skip the superclass,
 * so the stopping touch does not also move the bar. onStopNestedScroll clears both flags.
 */
package cn.branonex.violationqueryverycool.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class RecyclerViewFlingBehavior extends AppBarLayout.Behavior {

    /**
     * Set when a non-touch nested pre-scroll arrives, cleared in onStopNestedScroll.
     */
    private boolean flingInProgress;
    /**
     * Copied from flingInProgress on each intercepted touch; while true, nested scroll deltas are
     * not passed to the superclass.
     */
    private boolean scrollBlocked;

    public RecyclerViewFlingBehavior() {

    }

    /**
     * Constructor used when the behavior is declared in a layout; the no-argument one serves code
     * that creates it directly.
     */
    public RecyclerViewFlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout abl, MotionEvent ev) {
        return handleInterceptTouch(parent, abl, ev);
    }

    public boolean handleInterceptTouch(CoordinatorLayout parent, AppBarLayout abl, MotionEvent ev) {
        scrollBlocked = flingInProgress;//If a fling is in progress, the next touch will stop it. We want to consume this event
        // Only the down event stops the fling; other events go straight to the superclass.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopFling(abl);
        }
        return super.onInterceptTouchEvent(parent, abl, ev);
    }

    private void stopFling(AppBarLayout appBarLayout) {
        try {
            // The fields are private to HeaderBehavior, so they must be looked up on that class
            // rather than on this subclass.
            Class<?> headerBehaviourType = findHeaderBehaviorClass(getClass());
            // The names must match the library's private fields; if they differ,
            // NoSuchFieldException is printed and the fling keeps running.
            Field flingRunnableField = headerBehaviourType.getDeclaredField("flingRunnable");
            Field scrollerField = headerBehaviourType.getDeclaredField("scroller");
            flingRunnableField.setAccessible(true);
            scrollerField.setAccessible(true);

            Runnable flingRunnable = (Runnable) flingRunnableField.get(this);
            OverScroller scroller = (OverScroller) scrollerField.get(this);
            if (flingRunnable != null) {
                // Removing the posted runnable stops further animation frames, and nulling the
                // field drops the reference the superclass kept.
                appBarLayout.removeCallbacks(flingRunnable);
                flingRunnableField.set(this, null);

            }

            if (scroller != null && !scroller.isFinished()) {
                // Aborting leaves the scroller at its current position; a finished scroller is
                // left alone.
                scroller.abortAnimation();
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks up the superclass chain comparing class names until HeaderBehavior is reached; if it
     * is never found, getSuperclass ends in null and the name lookup throws NullPointerException.
     */
    private Class<?> findHeaderBehaviorClass(Class<?> clazz) {
        Class<?> superClass = clazz.getSuperclass();
        if (superClass.getName().equals("com.google.android.material.appbar.HeaderBehavior")) {
            return superClass;
        } else {
            return findHeaderBehaviorClass(superClass);
        }
    }


    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // A new nested scroll first cancels any header fling still running, then the superclass
        // decides whether to accept it.
        stopFling(child);
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // TYPE_NON_TOUCH marks deltas produced by a fling rather than a finger.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            flingInProgress = true;
            stopRecyclerFling(target, child, dy);
        }
        // When blocked, consumed is left untouched, so the target keeps the whole delta.
        if (!scrollBlocked) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // The older overload goes through the same blocked check as the newer one.
        nestedScrollUnlessBlocked(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    public void nestedScrollUnlessBlocked(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (!scrollBlocked) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        if (!scrollBlocked) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        // Both flags reset after the superclass finishes, so the next gesture starts unblocked.
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        flingInProgress = false;
        scrollBlocked = false;
    }


    private void stopRecyclerFling(View target, AppBarLayout child, int dy) {

        //Target should be RecyclerView and should be scrolling up
        if (target instanceof RecyclerView && dy > 0) {
            RecyclerView recyclerView = (RecyclerView) target;
            // Stops the list only when it is settling, cannot scroll further toward its end, and
            // the bar is fully collapsed: with a total range of 200 and an offset of -200, 200 <=
            // 200 holds. This ends a list fling that has hit bottom while the bar has nothing left
            // to collapse.
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING &&
                    !recyclerView.canScrollVertically(1) &&
                    child.getTotalScrollRange() <= -getTopAndBottomOffset()) {
                recyclerView.stopScroll();
            }
        }
    }
}
