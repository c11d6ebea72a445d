/*
 * Lets a resizable header inside the app bar grow and shrink alongside the bar's own offset.
 * Offsets passing through setHeaderTopBottomOffset are split between the header's expandBy and
 * collapseBy and the base behavior. Unbounded offset changes and finished parent flings instead
 * start a header animation, driven by a private OverScroller and a per-frame runnable, with timing
 * from spline formulas over the parent scroller's velocity. Touch-down, nested-scroll start and
 * each header animation stop the parent fling by reflection. The flags isFlinging,
 * shouldBlockNestedScroll and isLayoutingChild switch header handling off during non-touch flings
 * and layout, and header and bar references exist only after onMeasureChild has run.
 */
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.event.CarGuardianAutoMoveEvent;
import cn.branonex.violationqueryverycool.widget.service.HomeServiceHeaderView;

import java.lang.reflect.Field;

public class HomeServiceAppBarBehavior extends AppBarLayout.Behavior {
    private static final float SCROLL_FRICTION = 0.1f;
    private static final int TYPE_FLING = 1;
    /**
     * Evaluates to about 2.358 (ln 0.78 / ln 0.9) and is the rate used by the spline distance and
     * duration formulas.
     */
    private static final double DECELERATION_RATE = ((double) ((float) (Math.log(0.78d) / Math.log(0.9d))));
    private AppBarLayout appBarLayout;
    private Runnable carGuardianFlingRunnable;
    private OverScroller carGuardianScroller;
    /**
     * -1 means not yet computed.
     */
    private float physicalCoefficient = -1.0f;
    private HomeServiceHeaderView headerView;
    private boolean isFlinging;
    private boolean isLayoutingChild = false;
    /**
     * Last offset passed through setHeaderTopBottomOffset; its sign decides whether an unbounded
     * zero offset settles the header open or closed, and a touch down resets it to 0.
     */
    private int lastNewOffset;
    private boolean shouldBlockNestedScroll;
    private ViewConfiguration viewConfiguration;

    /**
     * carGuardianScroller's y value is the header height. Each frame the change since lastY goes
     * to expandBy when positive and to collapseBy otherwise. The runnable reposts itself until the
     * scroller finishes, then clears the behavior's reference to it.
     */
    private class CarGuardianFlingRunnable implements Runnable {
        private int lastY;
        private View view;

        CarGuardianFlingRunnable(View view, int lastY) {
            this.lastY = lastY;
            this.view = view;
        }

        @Override
        public void run() {
            if (HomeServiceAppBarBehavior.this.carGuardianScroller != null) {
                if (HomeServiceAppBarBehavior.this.carGuardianScroller.computeScrollOffset()) {
                    int changeY = HomeServiceAppBarBehavior.this.carGuardianScroller.getCurrY() - this.lastY;
                    if (changeY > 0) {
                        HomeServiceAppBarBehavior.this.headerView.expandBy(changeY);
                    } else {
                        HomeServiceAppBarBehavior.this.headerView.collapseBy(-changeY);
                    }
                    this.lastY = HomeServiceAppBarBehavior.this.carGuardianScroller.getCurrY();
                    ViewCompat.postOnAnimation(this.view, this);
                    return;
                }
                HomeServiceAppBarBehavior.this.carGuardianFlingRunnable = null;
            }
        }
    }

    public HomeServiceAppBarBehavior() {
    }

    public HomeServiceAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // Each intercepted event copies isFlinging here, so a touch landing during a non-touch
        // fling keeps the parent from applying nested scrolls until onStopNestedScroll clears both
        // flags.
        this.shouldBlockNestedScroll = this.isFlinging;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopAppbarLayoutFling(child);
            if (this.carGuardianFlingRunnable != null) {
                child.removeCallbacks(this.carGuardianFlingRunnable);
            }
            if (!(this.carGuardianScroller == null || this.carGuardianScroller.isFinished())) {
                this.carGuardianScroller.abortAnimation();
            }
            this.lastNewOffset = 0;
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    // Stops the fling of HeaderBehavior through its private fields
    private void stopAppbarLayoutFling(AppBarLayout appBarLayout) {
        try {
            Class<?> parentClass = getParentClass(getClass());
            Field flingRunnable = parentClass.getDeclaredField("flingRunnable");
            Field scroller = parentClass.getDeclaredField("scroller");
            flingRunnable.setAccessible(true);
            scroller.setAccessible(true);
            Runnable runnable = (Runnable) flingRunnable.get(this);
            OverScroller overScroller = (OverScroller) scroller.get(this);
            if (runnable != null) {
                appBarLayout.removeCallbacks(runnable);
                flingRunnable.set(this, null);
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
     * Climbs the superclass chain from the runtime class until it reaches the class named
     * HeaderBehavior, so subclasses of this behavior find the same fields.
     */
    private Class<?> getParentClass(Class<?> clazz) {
        Class<?> result = clazz.getSuperclass();
        if (result.getName().equals("com.google.android.material.appbar.HeaderBehavior")) {
            return result;
        }
        return getParentClass(result);
    }

    public void autoExpand(CarGuardianAutoMoveEvent carGuardianAutoMoveEvent) {
        if (this.appBarLayout == null) {
            return;
        }
        if (carGuardianAutoMoveEvent.isExpand()) {
            autoExpand(this.appBarLayout);
        } else {
            autoCollapse(this.appBarLayout);
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        if (this.viewConfiguration == null) {
            this.viewConfiguration = ViewConfiguration.get(parent.getContext());
        }
        // The flag is true only during the parent's layout, so offset changes made by layout make
        // the fling starters return without animating.
        this.isLayoutingChild = true;
        boolean superLayout = super.onLayoutChild(parent, abl, layoutDirection);
        this.isLayoutingChild = false;
        return superLayout;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        stopAppbarLayoutFling(child);
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, int dx, int dy, int[] consumed, int type) {
        // Type 1 is ViewCompat.TYPE_NON_TOUCH, a fling; marking it turns off header resizing in
        // setHeaderTopBottomOffset until the nested scroll stops.
        if (type == 1) {
            this.isFlinging = true;
            stopRecyclerView(target, appBarLayout, dy);
        }
        if (!this.shouldBlockNestedScroll) {
            super.onNestedPreScroll(coordinatorLayout, appBarLayout, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (!this.shouldBlockNestedScroll) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        this.isFlinging = false;
        this.shouldBlockNestedScroll = false;
        try {
            // When the coordinator and the target sit in different fragments, BaseBehavior's
            // lastNestedScrollingChildRef is nulled by reflection. findFragment throws
            // IllegalStateException for views outside any fragment, and that is ignored along with
            // reflection failures.
            if (FragmentManager.findFragment(coordinatorLayout) != FragmentManager.findFragment(target)) {
                Field lastNestedScrollingChildRefField = AppBarLayout.BaseBehavior.class.getDeclaredField("lastNestedScrollingChildRef");
                lastNestedScrollingChildRefField.setAccessible(true);
                lastNestedScrollingChildRefField.set(this, null);
            }
        } catch (IllegalStateException ignored) {
        } catch (NoSuchFieldException ignored) {
        } catch (IllegalAccessException ignored) {
        }
    }

    /**
     * With dy > 0, a RecyclerView still settling (state 2) that cannot scroll further is stopped
     * once the bar is fully collapsed, meaning the total scroll range is at most minus the offset.
     * Example: a range of 400 with offset -400 qualifies, but offset -300 does not.
     */
    private void stopRecyclerView(View target, AppBarLayout coordinatorLayout, int dy) {
        if ((target instanceof RecyclerView) && dy > 0) {
            RecyclerView recyclerView = (RecyclerView) target;
            if (recyclerView.getScrollState() == 2 && !recyclerView.canScrollVertically(1) && coordinatorLayout.getTotalScrollRange() <= (-getTopAndBottomOffset())) {
                recyclerView.stopScroll();
            }
        }
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, AppBarLayout child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // The header is looked up once by id, and the bar reference follows whichever child is
        // measured; autoExpand and onDetachedFromLayoutParams rely on it.
        if (this.headerView == null) {
            this.headerView = (HomeServiceHeaderView) child.findViewById(R.id.home_service_header);
        }
        if (this.appBarLayout == null || this.appBarLayout != child) {
            this.appBarLayout = child;
        }
        return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    public void onDetachedFromLayoutParams() {
        super.onDetachedFromLayoutParams();
        if (this.carGuardianFlingRunnable != null && this.appBarLayout != null) {
            this.appBarLayout.removeCallbacks(this.carGuardianFlingRunnable);
            this.carGuardianFlingRunnable = null;
        }
        this.headerView = null;
        this.isFlinging = false;
        this.shouldBlockNestedScroll = false;
        this.appBarLayout = null;
    }

    @Override
    int setHeaderTopBottomOffset(CoordinatorLayout parent, AppBarLayout header, int newOffset, int minOffset, int maxOffset) {
        ensureCarGuardianScroller(header.getContext());
        calculatePhysicalCoefficient(header.getContext());
        if (newOffset < 0 && this.headerView.getCanCollapse() && !this.isFlinging) {
            this.lastNewOffset = newOffset;
            if (maxOffset != Integer.MAX_VALUE) {
                // The bar does not move on this call. If the header takes less than asked, for
                // example 20 of 30 px, or takes nothing, the parent fling is stopped, and the
                // amount taken (20) is returned as consumed.
                int collapseBy = this.headerView.collapseBy(-newOffset);
                if (collapseBy < (-newOffset) || collapseBy == 0) {
                    stopAppbarLayoutFling(header);
                }
                return collapseBy;
            }
            carGuardianUpFling(header);
            return 0;
        }
        int superConsumeOffset = super.setHeaderTopBottomOffset(parent, header, newOffset, minOffset, maxOffset);
        if (newOffset > 0 && this.headerView.getCanExpand() && !this.isFlinging) {
            this.lastNewOffset = newOffset;
            if (maxOffset != Integer.MAX_VALUE) {
                // The bar expands first and only its leftover grows the header: a request of 50
                // with 30 consumed passes 20 to expandBy, and the sum is returned.
                int remainingOffset = newOffset - superConsumeOffset;
                int expandBy = this.headerView.expandBy(remainingOffset);
                if (expandBy < remainingOffset || expandBy == 0) {
                    stopAppbarLayoutFling(header);
                }
                return superConsumeOffset + expandBy;
            }
            carGuardianDownFling(header);
            return superConsumeOffset;
        }
        if (newOffset == 0 && maxOffset == Integer.MAX_VALUE && !this.isFlinging) {
            if (this.lastNewOffset > 0) {
                if (this.headerView.getCanExpand()) {
                    carGuardianDownFling(header);
                }
            } else if (this.headerView.getCanCollapse()) {
                carGuardianUpFling(header);
            }
        }
        this.lastNewOffset = newOffset;
        return superConsumeOffset;
    }

    /**
     * Let d be the room left to the maximum height. If the spline distance of the parent's
     * velocity reaches d, the header opens fully over d divided by that distance times the spline
     * duration, at least 250 ms. Otherwise, over 500 ms, it opens fully when more than 40% of the
     * expandable range is open and returns to the original height if not. Example: original 100,
     * max 300: current 200 opens (100 > 80), current 160 shrinks (60 <= 80).
     */
    private void carGuardianDownFling(AppBarLayout child) {
        if (this.isLayoutingChild) {
            return;
        }
        if (!this.carGuardianScroller.isFinished()) {
            this.carGuardianScroller.abortAnimation();
        }
        // Zero velocity gives log(0) = -infinity and a spline distance of 0, so the 500 ms
        // branches run whenever d is positive.
        float currentVelocity = this.scroller != null ? this.scroller.getCurrVelocity() : 0f;
        int d = this.headerView.getMaxExpandedHeight() - this.headerView.getCurrentHeight();
        double originSplineFlingDistance = getSplineDistance(currentVelocity);
        if (originSplineFlingDistance >= ((double) d)) {
            this.carGuardianScroller.startScroll(0, this.headerView.getCurrentHeight(), 0, d, Math.max((int) ((((double) d) / originSplineFlingDistance) * ((double) getSplineDuration(currentVelocity))), 250));
        } else if (((float) (this.headerView.getCurrentHeight() - this.headerView.getOriginalHeight())) > ((float) (this.headerView.getMaxExpandedHeight() - this.headerView.getOriginalHeight())) * 0.4f) {
            this.carGuardianScroller.startScroll(0, this.headerView.getCurrentHeight(), 0, d, 500);
        } else {
            this.carGuardianScroller.startScroll(0, this.headerView.getCurrentHeight(), 0, this.headerView.getOriginalHeight() - this.headerView.getCurrentHeight(), 500);
        }
        startGuardianFling(child);
    }

    /**
     * Works like the downward case but toward the original height, with no 250 ms floor on the
     * scaled time and a 250 ms move when the fling would stop short.
     */
    private void carGuardianUpFling(AppBarLayout child) {
        if (this.isLayoutingChild) {
            return;
        }
        if (!this.carGuardianScroller.isFinished()) {
            this.carGuardianScroller.abortAnimation();
        }

        float currentVelocity = this.scroller != null ? this.scroller.getCurrVelocity() : 0f;
        int d = this.headerView.getCurrentHeight() - this.headerView.getOriginalHeight();
        double originSplineFlingDistance = getSplineDistance(currentVelocity);
        if (originSplineFlingDistance >= ((double) d)) {
            this.carGuardianScroller.startScroll(0, this.headerView.getCurrentHeight(), 0, -d, (int) ((((double) d) / originSplineFlingDistance) * ((double) getSplineDuration(currentVelocity))));
        } else {
            this.carGuardianScroller.startScroll(0, this.headerView.getCurrentHeight(), 0, -d, 250);
        }
        startGuardianFling(child);
    }

    private void startGuardianFling(AppBarLayout child) {
        stopAppbarLayoutFling(child);
        if (this.carGuardianFlingRunnable != null) {
            child.removeCallbacks(this.carGuardianFlingRunnable);
            this.carGuardianFlingRunnable = null;
        }
        // computeScrollOffset advances the new scroll once, and the runnable is posted only while
        // the scroll still runs. The runnable starts from the start height so the first frame
        // applies the whole change.
        if (this.carGuardianScroller.computeScrollOffset()) {
            this.carGuardianFlingRunnable = new CarGuardianFlingRunnable(child, this.carGuardianScroller.getStartY());
            ViewCompat.postOnAnimation(child, this.carGuardianFlingRunnable);
        }
    }

    private void autoExpand(AppBarLayout child) {
        // Needs an expandable header, a bar not scrolled up (offset >= 0), no fling and both
        // scrollers idle; it then opens to the maximum height over 500 ms.
        if (!this.headerView.getCanExpand() || getTopAndBottomOffset() < 0) {
            return;
        }
        if (this.isFlinging) {
            return;
        }
        if (this.scroller != null) {
            if (!this.scroller.isFinished()) {
                return;
            }
        }
        if (this.carGuardianScroller != null && !this.carGuardianScroller.isFinished()) {
            return;
        }
        ensureCarGuardianScroller(child.getContext());
        this.carGuardianScroller.startScroll(0, this.headerView.getCurrentHeight(), 0, this.headerView.getMaxExpandedHeight() - this.headerView.getCurrentHeight(), 500);
        startGuardianFling(child);
    }

    private void autoCollapse(AppBarLayout child) {
        // Uses the same idle checks without the offset check and returns the header to its
        // original height over 500 ms.
        if (this.headerView.getCanCollapse() && !this.isFlinging) {
            if (this.scroller != null) {
                if (!this.scroller.isFinished()) {
                    return;
                }
            }
            if (this.carGuardianScroller != null && !this.carGuardianScroller.isFinished()) {
                return;
            }
            ensureCarGuardianScroller(child.getContext());
            this.carGuardianScroller.startScroll(0, this.headerView.getCurrentHeight(), 0, this.headerView.getOriginalHeight() - this.headerView.getCurrentHeight(), 500);
            startGuardianFling(child);
        }
    }

    @Override
    void onFlingFinished(CoordinatorLayout parent, AppBarLayout layout) {
        super.onFlingFinished(parent, layout);
        // A header left strictly between its original and maximum heights after the parent fling
        // is snapped with the same 40% rule over 500 ms.
        if (this.carGuardianScroller != null && this.carGuardianScroller.isFinished() && this.headerView.getCurrentHeight() > this.headerView.getOriginalHeight() && this.headerView.getCurrentHeight() < this.headerView.getMaxExpandedHeight()) {
            int d = this.headerView.getMaxExpandedHeight() - this.headerView.getCurrentHeight();
            if (((float) (this.headerView.getCurrentHeight() - this.headerView.getOriginalHeight())) > ((float) (this.headerView.getMaxExpandedHeight() - this.headerView.getOriginalHeight())) * 0.4f) {
                this.carGuardianScroller.startScroll(0, this.headerView.getCurrentHeight(), 0, d, 500);
            } else {
                this.carGuardianScroller.startScroll(0, this.headerView.getCurrentHeight(), 0, this.headerView.getOriginalHeight() - this.headerView.getCurrentHeight(), 500);
            }
            startGuardianFling(layout);
        }
    }

    private void ensureCarGuardianScroller(Context context) {
        if (this.carGuardianScroller == null) {
            this.carGuardianScroller = new OverScroller(context);
        }
    }

    private void calculatePhysicalCoefficient(Context context) {
        if (this.physicalCoefficient == -1.0f) {
            // Example: density 3.0 gives 3 * 160 * 386.0878 * 0.84, about 155,671.
            this.physicalCoefficient = ((context.getResources().getDisplayMetrics().density * 160.0f) * 386.0878f) * 0.84f;
        }
    }

    private double getSplineDeceleration(float velocity) {
        return Math.log((double) ((0.35f * Math.abs(velocity)) / (SCROLL_FRICTION * this.physicalCoefficient)));
    }

    private int getSplineDuration(float velocity) {
        // Milliseconds: 1000 * exp(l / (rate - 1)); rate - 1 is about 1.358, so the duration rises
        // with velocity.
        return (int) (1000.0d * Math.exp(getSplineDeceleration(velocity) / (DECELERATION_RATE - 1.0d)));
    }

    private double getSplineDistance(float velocity) {
        double splineDeceleration = getSplineDeceleration(velocity);
        // Equals friction * coefficient * (0.35 * |v| / (friction * coefficient)) raised to rate /
        // (rate - 1), an exponent of about 1.736.
        return ((double) (SCROLL_FRICTION * this.physicalCoefficient)) * Math.exp((DECELERATION_RATE / (DECELERATION_RATE - 1.0d)) * splineDeceleration);
    }
}
