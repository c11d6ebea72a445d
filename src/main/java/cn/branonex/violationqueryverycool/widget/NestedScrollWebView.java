/*
 * Lets a web view take part in nested scrolling, so a scrolling parent can move together with the
 * page during vertical drags. onTouchEvent starts a nested scroll on down and offers each move
 * distance to the parent, once before and once after the page's own share. It stops the nested
 * scroll on up, on cancel or when a second pointer goes down. Every NestedScrollingChild method
 * forwards to a single NestedScrollingChildHelper. When the parent consumes distance or shifts the
 * view, the web view receives a synthetic cancel; once moves pass through untouched again, it
 * receives a fresh down so its own gesture restarts.
 */
package cn.branonex.violationqueryverycool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.dratetia.support.clwebview.CLWebView;

/**
 * 支持嵌套滑动的 WebView
 */
public class NestedScrollWebView extends CLWebView implements NestedScrollingChild {

    public static final String TAG = NestedScrollWebView.class.getSimpleName();

    /**
     * Position of the last motion event.
     */
    private int lastY;

    /**
     * Used during scrolling to retrieve the new offset within the window.
     */
    private final int[] scrollOffset = new int[2];
    /**
     * Filled by dispatchNestedPreScroll with the distance the parent consumed; index 1 holds the
     * vertical axis.
     */
    private final int[] scrollConsumed = new int[2];
    /**
     * Total vertical distance the parent has moved this view during the current gesture; reset on
     * each down.
     */
    private int nestedYOffset;
    private NestedScrollingChildHelper childHelper;

    /**
     * Whether a cancel event was sent to the WebView while the nested parent took the scroll.
     */
    private boolean cancelDispatched;

    private MotionEvent downEvent;
    private float initialY;
    private float initialX;

    public NestedScrollWebView(Context context) {
        super(context);
        initNestedScrolling();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNestedScrolling();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNestedScrolling();
    }

    private void initNestedScrolling() {
        childHelper = new NestedScrollingChildHelper(this);
        // Must run after childHelper is created, because the override below forwards to it.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A copy that the move branch shifts by each parent offset before handing it to the web
        // view.
        MotionEvent vev = MotionEvent.obtain(event);
        int action = MotionEventCompat.getActionMasked(event);

        if (action == MotionEvent.ACTION_DOWN) {
            nestedYOffset = 0;
        }
        // The raw y is read before the offset below, so lastY and deltaY stay in this view's own
        // coordinates.
        int y = (int) event.getY();
        // Shifting by the accumulated offset keeps coordinates continuous for the web view after
        // the parent has moved this view.
        event.offsetLocation(0, nestedYOffset);

        boolean result = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(event);
                cancelDispatched = false;
                initialX = event.getX();
                initialY = event.getY();
                downEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                result = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up: a lastY of 300 and a y of 280 give a deltaY
                // of 20.
                int deltaY = lastY - y;
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    // Only the part the parent did not take remains for this view.
                    deltaY -= scrollConsumed[1];
                    vev.offsetLocation(0, scrollOffset[1]);
                    nestedYOffset += scrollOffset[1];
                }
                int oldY = getScrollY();
                lastY = y - scrollOffset[1];
                // Clamped at 0: with a scroll of 10 and a deltaY of -30, newScrollY is 0,
                // dyConsumed is -10 and a dyUnconsumed of -20 is offered to the parent.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;
                if (dispatchNestedScroll(0, newScrollY - dyUnconsumed, 0, dyUnconsumed, scrollOffset)) {
                    lastY -= scrollOffset[1];
                    vev.offsetLocation(0, scrollOffset[1]);
                    nestedYOffset += scrollOffset[1];
                }
                // Neither dispatch consumed anything or moved the view, so the move goes to the
                // web view itself.
                if (scrollConsumed[1] == 0 && scrollOffset[1] == 0) {
                    if (cancelDispatched) {
                        // Restart the gesture in the WebView after the earlier cancel; the result is ignored.
                        cancelDispatched = false;
                        vev.setAction(MotionEvent.ACTION_DOWN);
                        super.onTouchEvent(vev);
                    } else {
                        result = super.onTouchEvent(vev);
                    }
                    vev.recycle();
                } else if (!cancelDispatched) {
                    cancelDispatched = true;
                    // Sent once per takeover, so the web view drops its own drag while the parent
                    // scrolls.
                    super.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
                }
                break;
        }
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
