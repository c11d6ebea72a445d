/*
 * Pads every item horizontally, 15 dp on the left and 9 dp on the right, converted to pixels once
 * per decoration instance. The top and bottom offsets are left as passed in.
 */
package com.dratetia.libraries.clcommunity.ui.feature.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.clutils.util.DensityUtils;

public final class LiveForumItemDecoration extends RecyclerView.ItemDecoration {
    private final int leftOffset = DensityUtils.dpToPx(15.0f);
    private final int rightOffset = DensityUtils.dpToPx(9.0f);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = leftOffset;
        outRect.right = rightOffset;
    }
}
