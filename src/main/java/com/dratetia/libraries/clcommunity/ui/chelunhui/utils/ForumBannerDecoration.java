/*
 * Spaces cards in a horizontal list. Each card gets an 8dp left gap, the first card gets a 16dp
 * left inset instead, and the last card gets a 16dp right inset. For three cards the insets are 16
 * | card | 8 | card | 8 | card | 16. A lone card only gets the left inset, because position 0
 * takes the first branch.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.utils;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.clutils.util.DensityUtils;

public final class ForumBannerDecoration extends RecyclerView.ItemDecoration {

    private final int edgePadding = DensityUtils.dpToPx(16.0f);
    private final int itemSpacing = DensityUtils.dpToPx(8.0f);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkParameterIsNotNull(outRect, "outRect");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(state, "state");
        int position = parent.getChildLayoutPosition(view);
        outRect.left = itemSpacing;
        if (position == 0) {
            outRect.left = edgePadding;
        } else {
            RecyclerView.Adapter adapter = parent.getAdapter();
            // The last position is found from the adapter's item count, so without an adapter no
            // right inset is added.
            if (adapter != null && position == adapter.getItemCount() - 1) {
                outRect.right = edgePadding;
            }
        }
    }
}
