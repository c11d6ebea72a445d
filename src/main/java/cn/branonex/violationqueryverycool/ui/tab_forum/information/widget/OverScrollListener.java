/*
 * Callback through which a child view reports an over-scroll, its latest vertical delta and its
 * limit.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.information.widget;

import android.view.View;

public interface OverScrollListener {
    /**
     * 处理子view的overScroll事件
     */
    void onChildOverScrolled(View child, int scrollY, boolean clampedY , int lastDeltaY, int maxOverScrollY);
}
