/*
 * Gives every RecyclerView item a top offset of a fixed gap, converted once from dp to pixels at
 * construction.
 */
package com.dratetia.module.base.ui.list;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.clutils.util.DensityUtils;

/**
 * 每个条目顶部留出固定间距（dp）
 */
public final class CLOSGapDecoration extends RecyclerView.ItemDecoration {

    private final int gapPx;

    public CLOSGapDecoration() {
        this(0, 1, null);
    }

    public CLOSGapDecoration(float gap) {
        super();
        gapPx = DensityUtils.dpToPx(gap);
    }

    /**
     * Bit 0 of i selects the default: when it is set, f is ignored and 12 dp is used, which is how
     * the no-argument constructor gets its gap.
     */
    public CLOSGapDecoration(float f, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? 12.0f : f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, gapPx, 0, 0);
    }
}
