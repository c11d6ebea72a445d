/*
 * Sets the spacing around each cell in a grid of service boxes from its row and column. It works
 * only when the RecyclerView has both a MultiTypeAdapter and a GridLayoutManager; otherwise
 * outRect keeps the values passed in. Rows other than the last get a 16dp bottom gap and the last
 * row gets 12dp. The first and last columns get 8dp on their outer side, and all inner sides get
 * 2dp.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.service;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.support.clutils.util.DensityUtils;

public final class FragmentHomeServicesBoxDecoration extends RecyclerView.ItemDecoration {
    /**
     * Converted to pixels once, when the decoration is created.
     */
    private final int edgeSpacing = DensityUtils.dpToPx(8.0f);
    private final int gutterSpacing = DensityUtils.dpToPx(2.0f);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (!(adapter instanceof MultiTypeAdapter)) {
            adapter = null;
        }
        MultiTypeAdapter adapter2 = (MultiTypeAdapter) adapter;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (!(layoutManager instanceof GridLayoutManager)) {
            layoutManager = null;
        }
        GridLayoutManager layoutManager2 = (GridLayoutManager) layoutManager;
        if (adapter2 != null && layoutManager2 != null) {
            int index = layoutManager2.getPosition(view);
            // The row is index / spanCount, which treats every item as one span wide.
            int column = layoutManager2.getSpanSizeLookup().getSpanIndex(index, layoutManager2.getSpanCount());
            // Every row but the last gets the larger bottom gap.
            if (((float) (index / layoutManager2.getSpanCount())) < ((float) Math.ceil((double) (((float) adapter2.getItemCount()) / ((float) layoutManager2.getSpanCount())))) - 1.0f) {
                outRect.bottom = this.edgeSpacing * 2;
            } else {
                outRect.bottom = DensityUtils.dpToPx(12.0f);
            }
            // With a single span every item has column 0, so it takes this branch and gets an 8dp
            // left and a 2dp right gap.
            if (column == 0) {
                outRect.left = this.edgeSpacing;
                outRect.right = this.gutterSpacing;
                return;
            }
            if (column == layoutManager2.getSpanCount() - 1) {
                outRect.left = this.gutterSpacing;
                outRect.right = this.edgeSpacing;
                return;
            }
            // Middle columns get the narrow gutter on both sides.
            outRect.left = this.gutterSpacing;
            outRect.right = this.gutterSpacing;
        }
    }
}
