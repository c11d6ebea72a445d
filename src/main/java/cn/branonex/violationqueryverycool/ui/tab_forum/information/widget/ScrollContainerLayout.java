/*
 * Two-page vertical container: the web view fills the first screen and the list sits one full
 * height below it. The container's own scrollY moves between 0, where the web view shows, and its
 * height, where the list shows. Children report over-scroll through ContainerScrollListener, and
 * the container jumps to the other page when the web view passes its scroll range or the list is
 * pulled past its top. Touch interception decides who gets each drag at each resting position.
 * onTouchEvent moves either the container or the web view, and a Scroller drives animated scrolls
 * and flings through computeScroll.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.information.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;

public class ScrollContainerLayout extends ViewGroup {
    private boolean listViewBottomReached;
    /**
     * Shared log tag; the two child view classes log under it too.
     */
    public static String LOG_TAG = "TAG";

    public MyWebViewV9 webView;
    public OverScrollListView listView;
    public VelocityTracker velocityTracker;

    private int activePointerId;
    private boolean dragging;
    private int lastScrollX;
    private int lastScrollY;
    private float lastTouchX;
    private float lastTouchY;
    private int touchSlop;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    /**
     * Set to the container height on every layout; it is both the list's top and the scrollY at
     * which the list page is fully shown.
     */
    private int listOffset;

    /**
     * Clamped flags from the latest child over-scroll, split by child and delta sign;
     * webViewTopOverScroll is consumed by onInterceptTouchEvent.
     */
    private boolean webViewTopOverScroll;
    private boolean webViewBottomOverScroll;
    private boolean listViewTopOverScroll;
    private boolean listViewBottomOverScroll;
    private Scroller scroller;
    /**
     * True while a downward drag on the web view page is being applied to the web view, so
     * ACTION_UP flings the web view instead of the container.
     */
    private boolean scrollingWebView;
    /**
     * Time of the last smoothScrollBy call, used to choose an animated or an immediate scroll.
     */
    private long lastScrollTime;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        scroller = new Scroller(getContext());

        // Children are found by type, not by position; if two children share a type, the later one
        // wins.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MyWebViewV9) {
                webView = (MyWebViewV9) child;
            } else if (child instanceof OverScrollListView) {
                listView = (OverScrollListView) child;
            }
        }

        if (webView != null) {
            // Each child gets its own listener instance, and both point back to this container.
            webView.setCustomScrollerListener(new ContainerScrollListener(this));
        }

        if (listView != null) {
            listView.setCustomScrollerListener(new ContainerScrollListener(this));
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();

        final int width = r - l;
        final int height = b - t;
        // For example, a 1920-pixel-tall container places the web view at 0..1920 and the list at
        // 1920..3840, so scrollY 1920 shows exactly the list.
        listOffset = height;
        View child;
        for (int index = 0; index < count; index++) {
            child = getChildAt(index);
            if (child == webView) {
                // 满屏 不设定内边距
                child.layout(0, 0, width, height);
            } else if (child == listView) {
                // 满屏 不设定内边距

                child.layout(0, height, width, height + height);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int wspec = MeasureSpec.getSize(widthMeasureSpec);
        int hspec = MeasureSpec.getSize(heightMeasureSpec);

        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(wspec,
                MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(hspec,
                MeasureSpec.EXACTLY);

        int count = this.getChildCount();
        View child;
        for (int index = 0; index < count; index++) {
            child = getChildAt(index);
            // Every child is measured at exactly the container's size, so each page is one screen
            // and the offsets set in onLayout line up.
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    public void onChildOverScrolled( View child,int scrollY,
                                     boolean clampedY,int lastDeltaY,int maxOverScrollY) {
        if (child instanceof MyWebViewV9) {
            // A positive delta pushes the web content further along; once the reported scrollY
            // reaches the web view's scroll range, the container jumps straight to the list page.
            if (lastDeltaY > 0) {
                //向上滚动
                webViewTopOverScroll = clampedY;

                if (scrollY >= maxOverScrollY) {
                    //向上滚动到顶 父布局展开
                    scrollTo(0, listOffset);
                }

            } else {
                //向下滚动
                webViewBottomOverScroll = clampedY;
            }
        } else if (child instanceof OverScrollListView) {
            // A negative delta with scrollY 0 and a clamped result means the list is already at
            // its top and being pulled further, so the container returns to height minus
            // listOffset, which is 0 after layout.
            if (lastDeltaY < 0) {
                //向下滚动
                listViewBottomOverScroll = clampedY;
                //默认是0,滚动到底部时不为0
                if (scrollY == 0 && clampedY) {
                    //向下滚动到顶 父布局展开
                    scrollTo(0, getHeight() - listOffset);
                }
            } else {
                //向上滚动
                listViewTopOverScroll = clampedY;
            }

        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // A touch landing while the scroller is still animating counts as catching that
                // motion, and ancestors are told not to take the gesture.
                dragging = !scroller.isFinished();
                if (dragging) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                final float x = ev.getX();
                final float y = ev.getY();
                lastTouchX = x;
                lastTouchY = y;
                // Only the first pointer is tracked; ACTION_UP and ACTION_CANCEL reset it to -1.
                activePointerId = ev.getPointerId(0);

                resetVelocityTracker();
                velocityTracker.addMovement(ev);

                break;
            }
            case MotionEvent.ACTION_MOVE: {

                final int pointerId = activePointerId;

                // With no tracked pointer, or when that pointer is missing from this event, the
                // container takes the gesture.
                if (pointerId == -1) {
                    return true;
                }

                final int activePointerIndex = ev
                        .findPointerIndex(pointerId);

                if (activePointerIndex == -1) {

                    Log.e(LOG_TAG, "Invalid pointerId=" + pointerId
                            + " in onInterceptTouchEvent");
                    return true;
                }

                final int y = (int) ev.getY(activePointerIndex);

                float yDiff = y - lastTouchY;
                float xDiff = ev.getX(activePointerIndex) - lastTouchX;

                // Movement of at least one pixel on either axis is enough to decide here;
                // touchSlop is applied later in onTouchEvent.
                if (Math.abs(yDiff) >= 1f || Math.abs(xDiff) >= 1f) {

                    int currentScrollY = getScrollY();



                    // On the web view page, a pending over-scroll flag from the web view is
                    // consumed once and takes this move, so onTouchEvent moves the container.
                    if (currentScrollY == 0) {
                        if (webViewTopOverScroll) {
                            webViewTopOverScroll = false;
                            return true;
                        }

                    } else if (currentScrollY == getHeight()){
                        // On the list page, an empty list gives the move to the container. A
                        // downward finger move while the first row sits exactly at the top and the
                        // list cannot scroll up also goes to the container, so it can drag back to
                        // the web view. Other moves fall through to the default result.
                        int listTop = listView.getTop();
                        Log.v(LOG_TAG,"yDiff =  " + yDiff);
                        if(listView.getChildCount() == 0){
                            Log.v(LOG_TAG,"SCROLLView 滑动");
                            return true;
                        }
                        View firstView = listView.getChildAt(0);
                        int itemTop = firstView.getTop();
                        if(listTop == getHeight() && yDiff <= 0 && firstView != null && firstView.getTop() <= 0 && firstView.getParent() == listView){
                            Log.v(LOG_TAG,"LISTVIEW 滑动");
                        }else if(listTop == getHeight() && yDiff > 0 && firstView != null && firstView.getTop() == 0 && !listView.canScrollVertically(-1) && firstView.getParent() == listView){
                            return true;
                        }

                    }else {
                        // Between the two pages, the container always takes the drag and keeps
                        // adding to its velocity history.
                        dragging = true;
                        lastTouchY = y;

                        ensureVelocityTracker();

                        velocityTracker.addMovement(ev);

                        final ViewParent parent = getParent();
                        if (parent != null)
                            parent.requestDisallowInterceptTouchEvent(true);

                        return true;
                    }

                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                activePointerId = -1;
                recycleVelocityTracker();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Reuses an existing tracker, so each new gesture starts with an empty history without
     * allocating.
     */
    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Every event, including DOWN, is added so the velocity measured at UP covers the whole
        // drag.
        ensureVelocityTracker();
        velocityTracker.addMovement(ev);

        int height = getHeight();
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE: {

                // ey is the finger movement since the previous event, positive when moving down;
                // lastTouchY is stored truncated to whole pixels.
                int ey = (int) (ev.getY() - lastTouchY);
                lastTouchY = (int) ev.getY();

                // 判断移动位置是否大于滑动容忍系数
                // 防止误触 移动屏幕
                if (!dragging) {
                    if (Math.abs(ey) > touchSlop) {
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        dragging = true;

                        // The slop is subtracted so the content does not jump: a 30-pixel move
                        // with a slop of 24 scrolls by only 6.
                        if (ey > 0) {
                            ey -= touchSlop;
                        } else {
                            ey += touchSlop;
                        }
                    }
                }


                int currentScrollY = getScrollY();

                // Finger moving down on the web view page: the web view is scrolled back toward
                // its top by ey, as long as its scrollY stays at or above 0, and the container
                // itself does not move.
                if (ey > 0 && currentScrollY ==0) {
                    //向下滑动  x=0， y>0
                    //在上滑的时候，线拦截掉webview的事件
                    int webViewScrollY = webView.getScrollY();
                    if (webViewScrollY >= 0) {
                        //上滑时，webview 在顶部时截掉，将动作赋予父布局
                        scrollingWebView = true;

                        //上滑动时clamp到0
                        int clamp = webViewScrollY - ey;

                        if (clamp >= 0) {
                            Log.v(LOG_TAG,"ey = " + ey);
                            webView.scrollBy(0, -ey);
                        }
                    }
                    return true;
                }  else if(ey < 0 && currentScrollY == getHeight()){
                    Log.v(LOG_TAG,"底部数量少来了 滑动");
                    int listScrollY = listView.getScrollY();
                    if(listScrollY + Math.abs(ey) < listView.getComputedVerticalScrollRange()){
                        listViewBottomReached = true;
                    }
                    return true;
                }else{
                    // Between the pages, the step is clamped so scrollY stays within 0..height. At
                    // scrollY 100, a 150-pixel downward move scrolls back only 100; at height
                    // minus 40, a 150-pixel upward move scrolls only 40.
                    int clamp;
                    if(ey > 0){
                        clamp = Math.min(currentScrollY, Math.abs(ey));
                    }else{
                        clamp = -Math.min(height - currentScrollY,Math.abs(ey));
                    }

                    smoothScrollBy(0, -clamp);
                    Log.v(LOG_TAG,"getScrollY = "+getScrollY());
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
                scrollingWebView = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                endDrag();
                break;
            case MotionEvent.ACTION_UP: {

                final VelocityTracker velocityTracker = this.velocityTracker;
                // Velocity is measured in pixels per second, capped at maxFlingVelocity, and read
                // for the tracked pointer.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                final int initialVelocity = (int) velocityTracker
                        .getYVelocity(activePointerId);


                if (getChildCount() > 0) {
                    // The velocity is negated because a downward finger motion must move content
                    // toward a smaller scrollY.
                    if (Math.abs(initialVelocity) > minFlingVelocity) {
                        if(scrollingWebView){
                            webView.flingScroll(0,-initialVelocity);
                        }else{
                            fling(-initialVelocity);
                        }

                    }
                }

                scrollingWebView = false;
                endDrag();
            }
            break;
            default:
                break;
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Unlike resetVelocityTracker, this keeps any existing history.
     */
    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            // Returns the tracker to the system pool; nulling the field makes later calls obtain a
            // fresh one.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        // Once a child claims the gesture, the container stops intercepting it, so its partial
        // velocity history is dropped.
        if (disallowIntercept) {
            recycleVelocityTracker();
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public void fling(int velocityY) {
        if (getChildCount() > 0) {
            final int scrollX = getScrollX();
            final int scrollY = getScrollY();

            final int height = getHeight();
            final int bottom = getHeight();

            // The fling is bounded vertically to 0..height, which is between the two pages;
            // computeScroll applies each step.
            scroller.fling(lastScrollX, scrollY, 0,
                    velocityY, 0, 0, 0, Math.max(0, bottom));
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void endDrag() {
        dragging = false;

        recycleVelocityTracker();

    }



    public final void smoothScrollBy(int dx, int dy) {

        if (getChildCount() == 0) {
            // Nothing to do.
            return;
        }
        long duration = AnimationUtils.currentAnimationTimeMillis()
                - lastScrollTime;
        // Calls more than 250 ms apart start an animated scroll of default length. Closer calls,
        // as during a continuous drag, cancel any running animation and scroll at once so the
        // content follows the finger.
        if (duration > 250) {

            final int height = getHeight();
            int bottom = getChildAt(0).getHeight();
            final int maxY = Math.max(0, bottom - height);
            final int scrollY = getScrollY();

            scroller.startScroll(0, getScrollY(), dx, dy);
            invalidate();

        } else {
            if (!scroller.isFinished()) {
                scroller.abortAnimation();

            }
            scrollBy(dx, dy);
        }

        // Updated on both paths, so during a drag every call after the first one scrolls
        // immediately.
        lastScrollTime = AnimationUtils.currentAnimationTimeMillis();
    }

    @Override
    public void computeScroll() {

        // Runs each frame while the Scroller is active; scrollTo is called only when the position
        // changed, and invalidate schedules the next frame.
        if (scroller.computeScrollOffset()) {

            final int oldX = getScrollX();
            final int oldY = getScrollY();
            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();

            if (oldX != x || oldY != y) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
                invalidate();
            }
        }

    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
                                  boolean clampedY) {

        // Treat animating scrolls differently
        if (!scroller.isFinished()) {
            final int oldX = lastScrollX;
            final int oldY = lastScrollY;
            lastScrollX = scrollX;
            lastScrollY = scrollY;
            onScrollChanged(scrollX, scrollY, oldX, oldY);
        } else {
            super.scrollTo(scrollX, scrollY);
        }
        awakenScrollBars();


    }

    protected ScrollContainerLayout() {
        super(null);
    }

    public ScrollContainerLayout(Context context) {
        this(context, null);
    }

    public ScrollContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the device-scaled touch slop and maximum fling velocity used by the drag and fling
        // logic.
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

}
