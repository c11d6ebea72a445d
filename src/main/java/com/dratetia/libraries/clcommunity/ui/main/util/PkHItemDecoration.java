/*
 * Gives every item in the list the same 4dp gap below it and adds no other spacing.
 */
package com.dratetia.libraries.clcommunity.ui.main.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.clutils.util.DensityUtils;

/**
 * pk item 间距修饰
 */
public final class PkHItemDecoration extends RecyclerView.ItemDecoration {

    private final int bottomSpacing = DensityUtils.dpToPx(4.0f);

    @Override
    public void getItemOffsets(Rect outRect,
                               View view,
                               RecyclerView parent,
                               RecyclerView.State state) {
        int pos = parent.getChildLayoutPosition(view);
        // The same bottom offset applies whatever the position, including the last item.
        outRect.bottom = bottomSpacing;
    }
}
