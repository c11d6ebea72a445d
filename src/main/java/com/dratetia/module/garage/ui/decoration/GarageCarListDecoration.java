/*
 * Adds a fixed top gap above ordinary rows of a RecyclerView backed by a MultiTypeAdapter.
 * Empty-state rows, error rows and views that are not visible get no gap. RecyclerView calls
 * getItemOffsets for each child during layout, and the decision depends on the adapter item at
 * that child's position.
 */
package com.dratetia.module.garage.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.libraries.clui.multitype.list.item.EmptyItem;
import com.dratetia.module.garage.ui.model.CarListErrorModel;
import com.dratetia.support.clutils.util.DensityUtils;

/**
 * 车列表item的上边距
 */
public final class GarageCarListDecoration extends RecyclerView.ItemDecoration {
    /**
     * Converted once from 12dp when the decoration is created, so the pixel gap follows the screen
     * density.
     */
    private final int topOffset = DensityUtils.dpToPx(12.0F);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With any other adapter type, or no adapter, outRect is left untouched.
        MultiTypeAdapter multiTypeAdapter = adapter instanceof MultiTypeAdapter ? (MultiTypeAdapter) adapter : null;
        if (multiTypeAdapter != null) {
            // 获取当前位置的item
            Object item = multiTypeAdapter.getItem(parent.getChildAdapterPosition(view));
            // 例如空数据状态、错误提示item
            boolean specialItem = item instanceof EmptyItem || item instanceof CarListErrorModel;
            // 不对隐藏item处理
            boolean isVisible = view.getVisibility() == View.VISIBLE;
            // 不对特殊item处理
            if (isVisible && !specialItem) {
                // Only the top edge is set, so two ordinary rows are separated by a single 12dp
                // gap, not two.
                outRect.top = topOffset;
            }
        }
    }
}
