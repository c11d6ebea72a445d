/*
 * Gives every row of a RecyclerView backed by a MultiTypeAdapter a 4dp bottom gap, converted to
 * pixels once per decoration. Rows after the first have the gap removed when their item flattens
 * to the AdapterUtils or AdapterHelper class.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.AdapterHelper
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.AdapterUtils
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter
import com.dratetia.support.clutils.util.DensityUtils

class ForumItemDecoration : RecyclerView.ItemDecoration() {
    private val spacing = DensityUtils.dpToPx(4f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.bottom = spacing
        // Position 0 always keeps the gap, and a detached or removed view (position -1) also
        // skips the lookup.
        if (position > 0) {
            // The unchecked cast throws ClassCastException if the list is bound to any other
            // adapter type.
            val adapter = parent.adapter as MultiTypeAdapter
            val clazz = adapter.onFlattenClass(adapter.getItem(position))
            if (clazz === AdapterUtils::class.java || clazz === AdapterHelper::class.java) {
                outRect.bottom = 0
            }
        }
    }
}
