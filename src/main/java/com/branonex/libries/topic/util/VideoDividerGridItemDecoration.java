package com.branonex.libries.topic.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.clutils.util.DensityUtils;

/**
 * Spacing of the photo and video pickers' grids: {@code spacing} between cells, {@code topSpacing}
 * around the grid; callers size a cell as (screen width - 3 spacings - 2 edges) / 4.
 */
public class VideoDividerGridItemDecoration extends RecyclerView.ItemDecoration {

    public static final int spacing = DensityUtils.dpToPx(3f);

    public static final int topSpacing = DensityUtils.dpToPx(10f);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = 4;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // edges and gaps shared so every cell keeps the same width
        int total = topSpacing * 2 + spacing * (spanCount - 1);
        int perCell = total / spanCount;
        outRect.left = topSpacing - column * (perCell - spacing);
        outRect.right = perCell - outRect.left;
        outRect.top = position < spanCount ? topSpacing : 0;
        outRect.bottom = spacing;
    }
}
