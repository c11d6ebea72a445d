/*
 * Applies the same column spacing as TwoItemDecoration to every child, without checking the
 * adapter or item type. Header and footer rows therefore get no special case. The cast requires a
 * StaggeredGridLayoutManager.
 */
package com.dratetia.libraries.clcommunity.ui.information.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dratetia.support.clutils.util.DensityUtils

class TwoItemSkeletonDecoration : RecyclerView.ItemDecoration() {

    private var verticalGap = DensityUtils.dpToPx(8f)
    private var outerGap = DensityUtils.dpToPx(16f)
    private var innerGap = DensityUtils.dpToPx(4f)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
        val spanIndex = layoutParams.spanIndex
        outRect.top = verticalGap
        // Only parity is tested, so with more than two spans the columns alternate between outer
        // and inner margins.
        if (spanIndex % 2 == 0) {
            outRect.left = outerGap
            outRect.right = innerGap / 2
        } else {
            outRect.left = innerGap / 2
            outRect.right = outerGap
        }
    }
}
