/*
 * Gives horizontally listed video items their left and right insets from the item's layout
 * position and the adapter's item count.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.utils;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.clutils.util.DensityUtils;

/**
 * Same scheme as ForumBannerDecoration but with 12dp gaps between items. The last item gets
 * trailing edge padding on its right side.
 */
public final class ForumSmallVideoDecoration extends RecyclerView.ItemDecoration {

    private final int edgePadding = DensityUtils.dpToPx(16.0f);
    private final int itemSpacing = DensityUtils.dpToPx(12.0f);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkParameterIsNotNull(outRect, "outRect");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(state, "state");
        int position = parent.getChildLayoutPosition(view);
        // At density 2, 12dp becomes 24px between items and 16dp becomes 32px at the edges.
        outRect.left = itemSpacing;
        if (position == 0) {
            outRect.left = edgePadding;
        } else {
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter != null && position == adapter.getItemCount() - 1) {
                outRect.right = edgePadding;
            }
        }
    }
}
