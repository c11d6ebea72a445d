/*
 * Adds spacing around the cells of a grid RecyclerView. The outer columns get a wide outer margin
 * of four base units and a narrow inner gap of one unit. The first row gets a top margin, and each
 * row except the last gets a bottom gap. Offsets are applied only when the parent has both an
 * adapter and a GridLayoutManager; otherwise the offsets set by the superclass are kept.
 */
package cn.branonex.violationqueryverycool.ui.tab_user.provider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.clutils.util.DensityUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Base unit of 4dp in pixels; every offset below is 1, 2 or 4 times this value.
     */
    private final int space = DensityUtils.dpToPx(4);

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkParameterIsNotNull(outRect, "outRect");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(state, "state");
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        GridLayoutManager manager = layoutManager instanceof GridLayoutManager ? (GridLayoutManager) layoutManager : null;
        if (adapter == null || manager == null) {
            return;
        }
        int position = manager.getPosition(view);
        int spanIndex = manager.getSpanSizeLookup().getSpanIndex(position, manager.getSpanCount());
        // 最后一行。行从0开始计数
        float lastRow = (float) Math.ceil((float) adapter.getItemCount() / manager.getSpanCount()) - 1;

        if (position < manager.getSpanCount()) {
            outRect.top = space * 4;
        }
        // The row is taken as position / spanCount. For example, with 5 items and 2 spans, lastRow
        // = ceil(2.5) - 1 = 2, so positions 0 to 3 (rows 0 and 1) get a bottom gap and position 4
        // does not.
        if (position / manager.getSpanCount() < lastRow) {
            outRect.bottom = space * 2;
        }
        // With a span count of 1, every cell has span index 0 and takes the first branch: 4 units
        // on the left and 1 on the right.
        if (spanIndex == 0) {
            outRect.left = space * 4;
            outRect.right = space;
        } else if (spanIndex == manager.getSpanCount() - 1) {
            outRect.left = space;
            outRect.right = space * 4;
        } else {
            outRect.left = space;
            outRect.right = space;
        }
    }
}
