/*
 * Sets horizontal gaps around each carousel item. The first item gets the wide edge gap on its
 * left and the normal gap on its right. Later items get the normal gap on their right, except the
 * last, which gets the wide edge gap. A single item is treated as first, so it ends with the
 * normal gap.
 */
package cn.branonex.violationqueryverycool.widget.service.entranceCarouselPic;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.clutils.util.DensityUtils;

public final class CarouselItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing = DensityUtils.dpToPx(8);
    private int edgeSpacing = DensityUtils.dpToPx(14);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int index = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With no adapter, itemCount stays null, so no item counts as last and every item after
        // the first gets the normal gap.
        Integer itemCount = (adapter != null) ? adapter.getItemCount() : null;

        if (index == 0) {
            outRect.left = this.edgeSpacing;
            outRect.right = this.spacing;
        } else if (itemCount == null || index != itemCount - 1) {
            outRect.right = this.spacing;
        } else {
            outRect.right = this.edgeSpacing;
        }
    }
}
