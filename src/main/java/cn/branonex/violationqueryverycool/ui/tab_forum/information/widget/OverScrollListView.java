/*
 * Pull-to-refresh list that reports over-scroll to an optional listener. It uses the delta and
 * scroll range saved in overScrollBy just before onOverScrolled fires. It also caches the last
 * computed vertical scroll range, so the container can read it through a public getter.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.information.widget;

import android.util.Log;

import cn.branonex.violationqueryverycool.widget.listview.PullRefreshListView;

public class OverScrollListView extends PullRefreshListView {

    private OverScrollListener scrollListener;
    private int lastDeltaY;
    private int maxOverScrollY;
    private int verticalScrollRange;

    /**
     * 自定义OverScroll监听
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
                                  boolean clampedY) {
        if (scrollListener != null) {
            scrollListener.onChildOverScrolled(this, scrollY, clampedY, lastDeltaY, maxOverScrollY);
        }

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                   int maxOverScrollY, boolean isTouchEvent) {
        this.lastDeltaY = deltaY;
        // As in MyWebViewV9, the scroll range is stored as the over-scroll limit passed to the
        // listener.
        this.maxOverScrollY = scrollRangeY;
        Log.v(ScrollContainerLayout.LOG_TAG,"deltaY"+deltaY);
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
                isTouchEvent);
    }

    @Override
    protected int computeVerticalScrollRange() {
        // Refreshed whenever the framework asks for the range; the getter returns 0 until this has
        // run once.
        verticalScrollRange = super.computeVerticalScrollRange();
        return verticalScrollRange;

    }

    public int getComputedVerticalScrollRange(){
        return verticalScrollRange;
    }

    /**
     * 设置监听器
     */
    public void setCustomScrollerListener(OverScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    protected OverScrollListView() {
        super(null);
    }
}
