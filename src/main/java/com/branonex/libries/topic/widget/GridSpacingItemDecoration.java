/*
 * Adds spacing around grid items. Every item gets spacing on its left and bottom, the last column
 * also gets it on the right, and the first row also gets it on top. The span count comes from a
 * Grid or Staggered layout manager, or is -1 for any other manager.
 */
package com.branonex.libries.topic.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    private boolean isLastColumn(int pos, int spanCount) {
        // With 7 spans, positions 6 and 13 are last-column items. With -1, pos % -1 is 0 and never
        // equals -2, so no item counts.
        return pos % spanCount == spanCount - 1;
    }

    private int getSpanCount(RecyclerView parent) {//获取spanCount
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the layout position, not the adapter position.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (isLastColumn(position, getSpanCount(parent))) {
            outRect.set(spacing, 0, spacing, spacing);
        } else {
            outRect.set(spacing, 0, 0, spacing);
        }
        if (isFirstRow(position, getSpanCount(parent))) {
            outRect.top = spacing;
        } else {
            outRect.top = 0;
        }
    }

    private boolean isFirstRow(int position, int spanCount) {
        // With a span count of -1 no position qualifies, so no item gets top spacing.
        return position < spanCount;
    }
}
