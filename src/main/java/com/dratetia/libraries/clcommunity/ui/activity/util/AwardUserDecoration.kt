/*
 * Adds horizontal gaps between list items. Every item gets a 16dp gap on its right, and only the
 * item at adapter position 0 also gets a 16dp gap on its left.
 */
package com.dratetia.libraries.clcommunity.ui.activity.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.support.clutils.util.DensityUtils

class AwardUserDecoration : RecyclerView.ItemDecoration() {

    private val spacing = DensityUtils.dpToPx(16f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // viewAdapterPosition is NO_POSITION (-1) for items being removed, so those get only the
        // right gap.
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
        if (position == 0) {
            outRect.left = spacing
        }
        outRect.right = spacing
    }
}
