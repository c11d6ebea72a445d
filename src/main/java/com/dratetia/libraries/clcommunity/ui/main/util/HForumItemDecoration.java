/*
 * Sets horizontal gaps for the forum row: every item gets an 8dp left gap, the first item gets a
 * 16dp left edge instead, and the last item gets an extra 16dp on its right.
 */
package com.dratetia.libraries.clcommunity.ui.main.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.clutils.util.DensityUtils;

/**
 * 论坛列表 水平方向 间距修饰
 */
public final class HForumItemDecoration extends RecyclerView.ItemDecoration {

    private final int edgeSpacing = DensityUtils.dpToPx(16.0f);
    private final int itemSpacing = DensityUtils.dpToPx(8.0f);

    @Override
    public void getItemOffsets(Rect outRect,
                               View view,
                               RecyclerView parent,
                               RecyclerView.State state) {
        // Uses the layout position, not the adapter position, to decide whether this view is the
        // first or the last item.
        int pos = parent.getChildLayoutPosition(view);
        // This is the default left gap. For example, with five items, positions 1 to 3 keep only
        // this 8dp on the left.
        outRect.left = itemSpacing;
        if (pos == 0) {
            outRect.left = edgeSpacing;
        } else {
            // The last-item check is inside the else branch, so position 0 never gets the right
            // edge. In a five-item list, position 4 gets 8dp on the left and 16dp on the right.
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter != null && pos == adapter.getItemCount() - 1) {
                outRect.right = edgeSpacing;
            }
        }
    }
}
