/*
 * WebView that reports over-scroll to an optional listener so an enclosing container can react
 * when the page reaches its scroll limits. overScrollBy runs first and saves the latest vertical
 * delta and the vertical scroll range. onOverScrolled then passes those saved values and the
 * clamped flag to the listener, before the default handling runs.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.information.widget;

import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.dratetia.support.clutils.util.AdLog;

public class MyWebViewV9 extends WebView {

    private OverScrollListener scrollListener;
    private int lastDeltaY;
    private int maxOverScrollY;


    /**
     * 自定义OverScroll监听
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
                                  boolean clampedY) {
        if (scrollListener != null) {
            // Uses the values saved by the preceding overScrollBy call for this same scroll step.
            scrollListener.onChildOverScrolled(this, scrollY, clampedY, lastDeltaY, maxOverScrollY);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        AdLog.log(""+clampedY);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                   int maxOverScrollY, boolean isTouchEvent) {
        this.lastDeltaY = deltaY;
        // Stores the content's vertical scroll range, not the maxOverScrollY parameter, so
        // listeners compare scrollY against the scrollable range.
        this.maxOverScrollY = scrollRangeY;
        AdLog.log("scrollY+"+scrollY);
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
                isTouchEvent);
    }

    /**
     * 设置监听器
     */
    public void setCustomScrollerListener(OverScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.v(ScrollContainerLayout.LOG_TAG, "myWebViewV9");
        return super.onTouchEvent(event);
    }

    @Override
    protected int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    protected MyWebViewV9() {
        super(null);
    }
}
