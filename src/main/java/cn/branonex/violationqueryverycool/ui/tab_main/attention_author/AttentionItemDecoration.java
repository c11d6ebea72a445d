/*
 * Adds horizontal gaps between author cards. Every item gets 4 dp on each side, but the first item
 * gets 16 dp on its left and the last item gets 16 dp on its right, which widens the row's outer
 * margins.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.attention_author;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.clutils.util.DensityUtils;

public final class AttentionItemDecoration extends RecyclerView.ItemDecoration {
    private final int itemSpacing = DensityUtils.dpToPx(4.0f);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount;
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // With no layout manager, position is -1. With no adapter, itemCount is -1. In either case
        // neither special case below can match.
        int position = layoutManager != null ? layoutManager.getPosition(view) : -1;
        if (adapter == null) {
            itemCount = -1;
        } else {
            itemCount = adapter.getItemCount();
        }
        outRect.left = itemSpacing;
        outRect.right = itemSpacing;
        // With a single item, position 0 matches only this first branch, so its right margin stays
        // at 4 dp. With 5 items, position 4 gets 16 dp on the right.
        if (position == 0) {
            outRect.left = itemSpacing * 4;
        } else if (position == itemCount - 1) {
            outRect.right = itemSpacing * 4;
        }
    }
}
