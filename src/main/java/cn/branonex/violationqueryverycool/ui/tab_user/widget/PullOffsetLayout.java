/*
 * Wraps one child and shifts it vertically to follow a pull-to-refresh list: upward by the list
 * header's offset, clamped so a minimum strip stays on screen, and stretched downward by a pull
 * distance. The host passes the list with setPullRefreshListView, the expected child height with
 * setMaxHeight, and calls setPullUpTop or setPullDownTop as the list scrolls or is pulled; both
 * only request a new layout, where the offsets are applied.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.widget.listview.PullRefreshListView;

public class PullOffsetLayout extends LinearLayout {

    public PullOffsetLayout(Context context) {
        super(context);
        init();
    }

    public PullOffsetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Smallest visible height the child may shrink to, read from a dimension resource.
     */
    private int MIN_HEIGHT;

    private void init() {
        MIN_HEIGHT = (int) getResources().getDimension(R.dimen.navigation_bar_item_height);
    }

    private PullRefreshListView pullRefreshListView;
    private int upTop;
    private int downTop;
    private int maxHeight;
    private boolean iscTopUpdate;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            View childAt = getChildAt(0);
            if (pullRefreshListView != null) {
                upTop = pullRefreshListView.getHeaderOffset(pullRefreshListView.getFirstVisiblePosition());
            }

            if (upTop <= 0 && downTop <= 0) {
                // Clamps the upward shift; with maxHeight 300 and MIN_HEIGHT 50, upTop stops at
                // -250.
                if (upTop <= MIN_HEIGHT - maxHeight) {
                    upTop = MIN_HEIGHT - maxHeight;
                }
                childAt.layout(childAt.getLeft(), upTop, childAt.getMeasuredWidth(), childAt.getMeasuredHeight() + upTop);


            } else if (downTop > 0) {
                if (upTop > 0) {
                    // List pulled down past its top: the child stays at 0 and its bottom grows by
                    // both offsets.
                    childAt.layout(childAt.getLeft(), 0, childAt.getMeasuredWidth(), childAt.getMeasuredHeight() + upTop + downTop);
                } else {
                    // The downward pull lowers the clamp by downTop, since the bottom also grows
                    // by downTop.
                    if (upTop <= MIN_HEIGHT - maxHeight - downTop) {
                        upTop = MIN_HEIGHT - maxHeight - downTop;
                    }
                    childAt.layout(childAt.getLeft(), upTop, childAt.getMeasuredWidth(), childAt.getMeasuredHeight() + upTop + downTop);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            View childAt = getChildAt(0);
            // Reserves downTop extra height so the stretched child from onLayout fits inside this
            // layout.
            int mHeight = childAt.getMeasuredHeight() + downTop;
            setMeasuredDimension(MeasureSpec.makeMeasureSpec(childAt.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        iscTopUpdate = false;
    }

    public void setPullUpTop() {
        requestLayout();
    }

    public void setPullDownTop(int downTop) {
        this.downTop = downTop;
        requestLayout();
    }

    public void setMaxHeight(int maxHeight) {
        // Does not request layout; the new height is applied at the next layout pass.
        this.maxHeight = maxHeight;
    }

    public void setPullRefreshListView(PullRefreshListView pullRefreshListView) {
        this.pullRefreshListView = pullRefreshListView;
    }
}
