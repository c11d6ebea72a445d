/*
 * Spaces out the items of a RecyclerView. The first item gets a large gap on its left, and the
 * last item gets a large gap on its right. Every other item gets twice the small gap on its right.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class AttentionUserDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // itemCount stays null when no adapter is attached, so no item is treated as the last one.
        Integer itemCount = adapter != null ? Integer.valueOf(adapter.getItemCount()) : null;
        // A one-item list takes this branch, so its only item gets the doubled small gap on the
        // right, not the large gap.
        if (childAdapterPosition == 0) {
            rect.left = MainRecommendDecoration.Companion.getLargeGap();
            rect.right = MainRecommendDecoration.Companion.getSmallGap() * 2;
        } else if (itemCount != null && childAdapterPosition == itemCount.intValue() - 1) {
            rect.right = MainRecommendDecoration.Companion.getLargeGap();
        } else {
            rect.right = MainRecommendDecoration.Companion.getSmallGap() * 2;
        }
    }
}
