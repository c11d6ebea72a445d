/*
 * Draws a thin light-gray divider between adjacent ForumModel rows in a RecyclerView backed by a
 * MultiTypeAdapter. getItemOffsets reserves a bottom gap under a ForumModel row when the next
 * resolvable item is also a ForumModel, and onDraw applies the same test to paint that gap. Footer
 * rows and unresolvable positions get neither. Both methods resolve item types through the two
 * lookup helpers at the end.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dratetia.libraries.clcommunity.model.ForumModel
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter
import com.dratetia.libraries.clui.multitype.list.item.FootItem
import com.dratetia.support.clutils.util.DensityUtils

class MainCircleForumDecoration : RecyclerView.ItemDecoration() {

    private val bottomOffset = 1                        // 相邻ForumModel条目之间的底部偏移
    private val dividerMargin = DensityUtils.dpToPx(16f)
    private val dividerDrawable = ColorDrawable(Color.parseColor("#f5f5f5"))
    /**
     * Reused for each child in onDraw, where getDecoratedBoundsWithMargins overwrites it before
     * each use.
     */
    private val dividerBounds = Rect()


    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter as MultiTypeAdapter

        for (i in 0 until parent.childCount) {
            val itemView = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(itemView)
            // Views being removed or not yet bound report NO_POSITION (-1), so they get no
            // divider.
            if (position < 0) {
                continue
            }
            val itemClass = getItemClass(adapter, position) ?: continue
            if (itemClass == FootItem::class.java) {
                continue
            }

            parent.getDecoratedBoundsWithMargins(itemView, dividerBounds)

            val nextItemClass = findItemClassFrom(adapter, position + 1)
            if (itemClass == ForumModel::class.java && nextItemClass == itemClass) {
                // The divider is inset 16dp on each side and fills the strip from the view's
                // bottom to its decorated bottom. That strip is the 1px from bottomOffset plus any
                // bottom margin.
                dividerDrawable.setBounds(dividerMargin, itemView.bottom, parent.width - dividerMargin, dividerBounds.bottom)
                dividerDrawable.draw(c)
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) {
            return
        }
        val adapter = parent.adapter as MultiTypeAdapter
        val itemClass = getItemClass(adapter, position) ?: return
        if (itemClass == FootItem::class.java) {
            return
        }

        val nextItemClass = findItemClassFrom(adapter, position + 1)
        if (itemClass == ForumModel::class.java && nextItemClass == itemClass) {
            outRect.bottom = bottomOffset
        }
    }

    /**
     * Returns null past the adapter's end or when onFlattenClass yields null, and callers treat
     * null as "skip".
     */
    private fun getItemClass(adapter: MultiTypeAdapter, position: Int): Class<*>? {
        if (position >= adapter.itemCount) {
            return null
        }
        val item = adapter.getItem(position)
        return adapter.onFlattenClass(item)
    }

    // 从position开始向后查找第一个可解析的条目类型
    private fun findItemClassFrom(adapter: MultiTypeAdapter, position: Int): Class<*>? {
        if (position >= adapter.itemCount) {
            return null
        }
        // Skips positions whose class is null. So in ForumModel, unresolvable, ForumModel, the
        // first row still gets a divider. Recursion depth grows with each run of null-class items.
        return getItemClass(adapter, position) ?: return findItemClassFrom(adapter, position + 1)
    }
}
