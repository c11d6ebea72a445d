/*
 * Sets item spacing for a two-column staggered grid. It asks the MultiTypeAdapter for each item's
 * flattened class: header and footer rows get only vertical gaps, and every other item gets a top
 * gap plus side margins chosen by its span. The casts require a StaggeredGridLayoutManager and a
 * MultiTypeAdapter; anything else throws.
 */
package com.dratetia.libraries.clcommunity.ui.information.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter
import com.dratetia.libraries.clui.multitype.list.item.FootItem
import com.dratetia.libraries.clui.multitype.list.item.HeadItem
import com.dratetia.support.clutils.util.DensityUtils

class TwoItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * The dp values are converted to pixels once, when the decoration is built.
     */
    private var verticalGap = DensityUtils.dpToPx(8f)
    private var outerGap = DensityUtils.dpToPx(16f)
    private var innerGap = DensityUtils.dpToPx(4f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams

        // A view being animated out may have no valid adapter position; it gets no offsets.
        val position = parent.getChildAdapterPosition(view)
        val spanIndex = layoutParams.spanIndex
        val multiTypeAdapter = parent.adapter as MultiTypeAdapter
        // The itemCount bound also stops getItem from being called with a stale position.
        if (position < 0 || position >= multiTypeAdapter.itemCount) return
        val itemClass = multiTypeAdapter.onFlattenClass(multiTypeAdapter.getItem(position))
        when {
            // The footer gets a gap above and below but no side margins.
            itemClass == FootItem::class.java -> {
                outRect.top = verticalGap
                outRect.bottom = verticalGap
            }
            itemClass == HeadItem::class.java -> {
                outRect.bottom = verticalGap
            }
            else -> {
                outRect.top = verticalGap
                // An even spanIndex is the left column: 16dp on the outer edge and half of 4dp
                // toward the middle, so the two columns sit innerGap apart. outRect is Int, so an
                // odd innerGap loses a pixel, for example 11 → 5 per side and 10 in total.
                if (spanIndex % 2 == 0) {
                    outRect.left = outerGap
                    outRect.right = innerGap / 2
                } else {
                    outRect.left = innerGap / 2
                    outRect.right = outerGap
                }
            }
        }
    }
}
