/*
 * A footer for BasePullRefreshListView that keeps the header's height tracking, listener calls and
 * scroll animation, but lays its one child from its own top edge instead of following gravity.
 */
package cn.branonex.violationqueryverycool.widget.listview.pullrefresh;

import android.content.Context;
import android.view.View;

public class ListBottomView extends ListHeaderView {
    public ListBottomView(Context context, BasePullRefreshListView listView) {
        super(context, listView);
    }

    /**
     * Ignores gravity and its own measured height, so the child always starts at the top.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildView();
        if (child == null) {
            return;
        }

        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();

        child.layout(0, 0 ,
                 childWidth ,  childHeight);
    }

    /**
     * 函数说明：设置底部整体高度，并滚动到列表末尾 <br>
     * 函数使用说明：上拉时使用
     *
     * @param height 底部高度
     */
    public void setBottomHeight(int height) {
        setHeaderHeight(height);
        listView.setSelection(listView.getAdapter().getCount()-1);
    }

    @Override
    public void setHeaderHeight(int height) {
        super.setHeaderHeight(height);
    }
}
