/*
 * Sets the spacing around each item of a staggered grid whose adapter is a StaggeredVideoAdapter.
 * The item's flattened class decides the case: footer rows get only top and bottom spacing. Every
 * other row gets top spacing, plus a wide margin on its outer side and a half gap on the side that
 * faces the next column.
 */
package com.dratetia.libries.clvideolist.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dratetia.libraries.clui.multitype.list.item.FootItem
import com.dratetia.libries.clvideolist.adapter.StaggeredVideoAdapter
import com.dratetia.support.clutils.util.DensityUtils

class StaggeredVideoItemDecoration : RecyclerView.ItemDecoration() {

    private var verticalSpacing = DensityUtils.dpToPx(8f)
    private var horizontalSpacing = DensityUtils.dpToPx(16f)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutParams = view.layoutParams
        // The cast throws if the RecyclerView is not laid out by a StaggeredGridLayoutManager,
        // because spanIndex exists only on these params.
        val params = layoutParams as StaggeredGridLayoutManager.LayoutParams
        val adapterPosition = parent.getChildAdapterPosition(view)
        val spanIndex = params.spanIndex
        val adapter = parent.adapter as StaggeredVideoAdapter
        // The class that the adapter maps the item to, not the item's own type, is compared with
        // FootItem below.
        val aClass = adapter.onFlattenClass(adapter.getItem(adapterPosition))

        if (aClass == FootItem::class.java) {
            outRect.top = verticalSpacing
            outRect.bottom = verticalSpacing
        } else {
            outRect.top = verticalSpacing
            // Span 0 is treated as the left column, and every other span index is treated as the
            // right column. With 16dp and 8dp, span 0 gets 16dp left and 4dp right, and the other
            // span gets 4dp left and 16dp right. Two neighbouring columns therefore sit 8dp apart.
            if (spanIndex == 0) {
                outRect.left = horizontalSpacing
                outRect.right = verticalSpacing / 2
            } else {
                outRect.left = verticalSpacing / 2
                outRect.right = horizontalSpacing
            }
        }
    }
}
