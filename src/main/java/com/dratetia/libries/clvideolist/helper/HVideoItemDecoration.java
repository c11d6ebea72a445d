/*
 * Sets horizontal gaps between the items of a RecyclerView. Every item gets a gap on its right,
 * and the outer side of the first and last items gets the wider edge gap instead. Only left and
 * right offsets are set; top and bottom are not touched.
 */
package com.dratetia.libries.clvideolist.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.clutils.util.DensityUtils;

public final class HVideoItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing = DensityUtils.dpToPx(8.0F);
    private int edgeSpacing = DensityUtils.dpToPx(14.0F);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        Integer count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : null;
        // the first and last items get the wider edge spacing on their outer side
        if (position == 0) {
            outRect.left = this.edgeSpacing;
            // With a count of 1 the first item is also the last, so it gets edgeSpacing on both
            // sides instead of spacing on the right.
            outRect.right = count != null && count == 1 ? this.edgeSpacing : this.spacing;
        } else if (count != null && position == count - 1) {
            outRect.right = this.edgeSpacing;
        } else {
            outRect.right = this.spacing;
        }
    }
}
