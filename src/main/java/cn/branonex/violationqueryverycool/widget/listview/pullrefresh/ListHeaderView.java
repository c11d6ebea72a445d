/*
 * A one-child container whose height comes from code rather than from its child, used as the
 * stretchable header and, subclassed, as the footer of BasePullRefreshListView. setHeaderHeight
 * stores the height, tracks whether it has passed the child's height, notifies the listener and
 * requests layout; onMeasure applies the height, and onLayout anchors the child to the bottom by
 * default. collapse and scrollToHeight animate the height with a CountDownTimer ticking about
 * every 15 ms on an ease-out cubic curve, and scrollToHeight's pending state goes back to the
 * list's mState when the animation ends.
 */
package cn.branonex.violationqueryverycool.widget.listview.pullrefresh;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class ListHeaderView extends ViewGroup {
    protected BasePullRefreshListView listView;

    /**
     * 120 dp rounded to pixels, so 240 px at density 2; setHeaderHeight drops any larger height.
     */
    private int maxPullHeight;
    /**
     * May go negative while dragging up; onMeasure clamps it to zero.
     */
    private int headerHeight;
    /**
     * The child's height from the last measure; it is the threshold for being ready and fully
     * shown.
     */
    private int childHeight;
    private int gravity = Gravity.BOTTOM;
    private int startHeight;
    private int scrollDistance;
    private boolean headerFullyShown;
    /**
     * Set by showRefreshing and used up by the next isReadyToRefresh.
     */
    private boolean refreshRequested = false;

    /**
     * -1 means none; otherwise, the list state applied at animation end, and a repeat
     * scrollToHeight with the same value is ignored while pending.
     */
    private int pendingState = -1;

    public int getmMaxPullHeight() {
        return maxPullHeight;
    }

    BasePullRefreshListView.HeaderViewChangedListener listener;

    // 0 普通，1 准备，2 下拉，3 回弹中
    int state = 0;

    /**
     * Started on a new thread at the end of collapse, then cleared.
     */
    private Runnable finishAction;

    public ListHeaderView(Context context, BasePullRefreshListView listView) {
        super(context);
        this.listView = listView;

        float density = context.getResources().getDisplayMetrics().density;
        maxPullHeight = (int) (120 * density + 0.5f);

        setClipChildren(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildView();
        if (child == null) {
            return;
        }

        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        int height = getMeasuredHeight();
        // TOP only differs when the header is taller than the child: with height 200 and child
        // 150, TOP places the child at 0..150 and the default at 50..200. With height 50, both
        // place it at -100..50.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                child.layout(0, height > childHeight ? 0 : height - childHeight,
                             childWidth ,  height > childHeight ? childHeight : height);
                break;

            default:
                child.layout(0, height -childHeight,
                             childWidth , height);
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if(headerHeight<0){
            headerHeight = 0;
        }
        setMeasuredDimension(width, headerHeight);

        View child = getChildView();
        if (child != null) {
            child.measure(widthMeasureSpec, heightMeasureSpec);
            childHeight = child.getMeasuredHeight();
        }
    }

    /**
     * If the header is shorter than its content, the distance becomes the full height and it
     * collapses to zero. Duration is 3 ms per pixel, capped at 350. State 1 makes the first
     * animated height change call onRefreshReady.
     */
    public void collapse(Runnable finishAction) {
        state = 1;
        this.finishAction = finishAction;
        startHeight = headerHeight;
        scrollDistance = headerHeight - childHeight;
        if (scrollDistance < 0) {
            scrollDistance = headerHeight;
        }
        int duration = (int) (3 * (scrollDistance));
        duration = duration > 350 ? 350 : duration;
        Log.d("View","duration:"+duration);
        new ScrollAnimator(duration).startAnimation();
    }

    /**
     * Animates from the current height down to zero; the argument is the list state to apply at
     * the end, not a target height. Duration is 4 ms per pixel, capped at 350, so 60 px takes 240
     * ms. From state 2, it waits 400 ms before starting and passes true to onScrollStart.
     */
    public int scrollToHeight(final int pendingState) {
        if(this.pendingState == pendingState)return pendingState;

        boolean dismissKeyboard = state == 2;
        state = 3;
        if(listener!=null){
            listener.onScrollStart(this, dismissKeyboard);
        }

        startHeight = headerHeight;
        scrollDistance = headerHeight;
        int duration = (int) (4 * headerHeight);
        duration = duration > 350 ? 350 : duration;

        this.pendingState = pendingState;
        final ScrollAnimator animator = new ScrollAnimator(duration);

        if (dismissKeyboard) {
            postDelayed(new Runnable(){
                @Override
                public void run() {
                    animator.startAnimation();
                }
            }, 400);
        }else{
            animator.startAnimation();
        }
        return duration;
    }

    public boolean isReadyToRefresh() {
        if (refreshRequested) {
            refreshRequested = false;
            return true;
        }
        return (headerHeight - childHeight) >= 0;
    }

    public void showRefreshing() {
        setHeaderHeight(childHeight);
        refreshRequested = true;
    }

    /**
     * Null unless there is exactly one child, so measure and layout skip an empty header.
     */
    protected View getChildView() {
        if (getChildCount() != 1) {
            return null;
        }
        return this.getChildAt(0);
    }

    @Override
    public void addView(View child) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("ListHeaderView can only have one child view");
        }
        super.addView(child);
    }

    /**
     * A repeated 0 and any height above the maximum are ignored. lastHeight is the child's height,
     * not the previous height: with a 150 px child, 140 to 160 fires onThresholdCrossed(true), 160
     * to 170 fires nothing, and 170 to 145 fires false. Reaching 0 resets state and the shown flag
     * after the listener is told.
     */
    public void setHeaderHeight(int h) {
        if(headerHeight == h && h==0){
            return;
        }
        if(h>maxPullHeight){
            return;
        }

        int lastHeight = childHeight;
        headerHeight = h;

        switch(state) {
            case 1:
                if(listener!=null) {
                    listener.onRefreshReady(this);
                    state = 2;
                }
                break;
            case 0:
                if (h < lastHeight && headerFullyShown) {
                    if(listener!=null) listener.onThresholdCrossed(this, false, h);
                    headerFullyShown = false;
                } else if (h >= lastHeight && !headerFullyShown) {
                    if(listener!=null) listener.onThresholdCrossed(this, true, h);
                    headerFullyShown = true;
                }
        }

        if(listener!=null){
            boolean deparutreReady = state == 2;
            listener.onHeaderScrolled(this, h, lastHeight, headerFullyShown, deparutreReady);
        }

        requestLayout();

        if(h==0){
            state = 0;
            headerFullyShown = false;
        }
    }

    private class ScrollAnimator extends CountDownTimer {
        private long startTime;
        private float progressScale;

        /**
         * Progress is elapsed milliseconds times 1/duration, so it runs from 0 to about 1.
         */
        public ScrollAnimator(long duration) {
            super(duration, 15);
            progressScale = 1.0f / duration;
        }

        public void startAnimation() {
            startTime = AnimationUtils.currentAnimationTimeMillis();
            start();
        }

        @Override
        public void onFinish() {
            if(pendingState != -1){
                listView.setState(pendingState);
                pendingState = -1;
            }
            setHeaderHeight((int) (startHeight - scrollDistance * 1f));
            if(finishAction!=null){
                new Thread(finishAction).start();
                finishAction = null;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            int elapsedTime = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
            float progress = elapsedTime * progressScale;
            float scrollValue = BOUNCE_INTERPOLATOR.getInterpolation(progress);
            setHeaderHeight((int) (startHeight - scrollDistance * scrollValue));
        }

    }

    private final static Interpolator BOUNCE_INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // (t-1)^3+1 maps 0 to 0 and 1 to 1, moving fast at first and slowing to a stop.
            t -= 1.0f;
            return t * t * t + 1.0f;
        }
    };

    /**
     * Only the vertical bits are read, and only TOP lays out differently from the bottom-anchored
     * default.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
