/*
 * Gives every item of a RecyclerView a fixed right-hand gap, except the item at the last adapter
 * position. RecyclerView calls getItemOffsets once per child. This code sets only the right inset,
 * using a spacing converted from 10 dp to pixels.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.provider;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.clutils.util.DensityUtils;

public final class AssistantImgItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Converted once per decoration instance, so it uses the screen density at the time the
     * decoration is created.
     */
    private int spacing = DensityUtils.dpToPx(10.0F);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkParameterIsNotNull(outRect, "outRect");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(state, "state");

        int childLayoutPosition = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // This is null when the parent has no adapter. In that case no position counts as last, so
        // every child gets the gap.
        Integer itemCount = adapter != null ? adapter.getItemCount() : null;
        // the last item gets no trailing spacing
        if(itemCount != null && childLayoutPosition == itemCount - 1){
            outRect.right = 0;
        } else {
            outRect.right = spacing;
        }
    }
}
