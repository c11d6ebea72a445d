/*
 * Draws dividers between rows of a RecyclerView backed by a MultiTypeAdapter, choosing each one
 * from the class of the current row and the class of the next row that has one. getItemOffsets
 * reserves a bottom gap under a row according to the next row's class. onDraw paints into that
 * same gap, from the child's bottom to its decorated bottom, so the two methods must agree on
 * which pairs get a line. Both skip the footer and rows with no known class, and both share the
 * bounds Rect, which is refilled for each child.
 */
package com.dratetia.libraries.clinfo.widget.divider

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.model.info.EmptyInfoItem
import com.dratetia.libraries.clinfo.model.infodetail.CIDetailRelevantCarModel
import com.dratetia.libraries.clinfo.model.infodetail.post.PostMarker
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyTitle
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter
import com.dratetia.libraries.clui.multitype.list.item.FootItem
import com.dratetia.support.clutils.util.DensityUtils

/**
 * 文章详情页的分割线，分割线一共有两类：
 * 1、左右间距16dp的细分割线
 * 2、贯穿的粗分割线
 */
class DetailDecoration : RecyclerView.ItemDecoration() {

    /**
     * One raw pixel, not converted from dp.
     */
    private val thinHeight: Int = 1
    private val thickHeight: Int = DensityUtils.dpToPx(6f)
    /**
     * Thin lines are inset by this on both sides; if it were 48px on a 1080px-wide list, the line
     * would span x 48 to 1032.
     */
    private val sideMargin = DensityUtils.dpToPx(16f)

    private val thinDivider: ColorDrawable = ColorDrawable(Color.parseColor("#e8e8e8"))
    private val thickDivider: ColorDrawable = ColorDrawable(Color.parseColor("#f4f5f6"))

    /**
     * Reused for every child and filled by getDecoratedBoundsWithMargins before each read.
     */
    private val bounds: Rect = Rect()

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Any other adapter type gets no dividers.
        val adapter = parent.adapter as? MultiTypeAdapter ?: return

        val count = parent.childCount
        for (i in 0 until count) {
            val child = parent.getChildAt(i)
            // A child being removed reports -1, which getItemClass maps to null, so it is skipped.
            val position = parent.getChildAdapterPosition(child)

            // 当前Item和下一个Item的类型
            val currentClass = getItemClass(adapter, position)
            // 跳过Foot Item
            if (currentClass == null || currentClass == FootItem::class.java) continue

            // bounds.bottom includes the bottom offset from getItemOffsets, so child.bottom to
            // bounds.bottom is the reserved gap plus any bottom margin.
            parent.getDecoratedBoundsWithMargins(child, bounds)

            // 获取下一个需要进行绘制的item
            val nextClass = findItemClass(adapter, position + 1)

            // Same-type pairs are checked before the next-type cases. A row that is not itself a
            // CIDetailRelevantCarModel but is followed by one falls into the empty last branch, so
            // its 1px gap stays unpainted. The gap before an EmptyInfoItem that follows another
            // type is also left unpainted.
            when {
                // 左右各缩进16dp的细线
                currentClass == EmptyInfoItem::class.java
                        && nextClass == EmptyInfoItem::class.java -> {
                    thinDivider.setBounds(sideMargin, child.bottom, parent.width - sideMargin, bounds.bottom)
                    thinDivider.draw(c)
                }
                // 两个相邻的车辆标签
                currentClass == CIDetailRelevantCarModel::class.java
                        && nextClass == CIDetailRelevantCarModel::class.java -> {
                    thinDivider.setBounds(sideMargin, child.bottom, parent.width - sideMargin, bounds.bottom)
                    thinDivider.draw(c)
                }
                // 下面是回复标题，画一根粗线
                nextClass == ReplyTitle::class.java -> {
                    thickDivider.setBounds(0, child.bottom, parent.width, bounds.bottom)
                    thickDivider.draw(c)
                }
                // 下面是PostMarker，画一根粗线
                nextClass == PostMarker::class.java -> {
                    thickDivider.setBounds(0, child.bottom, parent.width, bounds.bottom)
                    thickDivider.draw(c)
                }
                // 下面是车辆标签，不用画
                nextClass == CIDetailRelevantCarModel::class.java -> {
                }
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Skips views that have no adapter position.
        if (position < 0) return
        val adapter = parent.adapter as? MultiTypeAdapter ?: return

        // 当前Item的类型，跳过Foot Item
        val currentClass = getItemClass(adapter, position) ?: return
        if (currentClass == FootItem::class.java) return

        // 获取下一个需要进行绘制的item
        val nextClass = findItemClass(adapter, position + 1)
        // The gap is 1px before an EmptyInfoItem or CIDetailRelevantCarModel, and thickHeight (6dp) before
        // a ReplyTitle or PostMarker.
        when {
        // 左右各缩进16dp的细线
            nextClass == EmptyInfoItem::class.java -> outRect.bottom = thinHeight
            // 两个相邻的车辆标签
            nextClass == CIDetailRelevantCarModel::class.java -> outRect.bottom = thinHeight
            // 下面是回复标题，画一根粗线
            nextClass == ReplyTitle::class.java -> outRect.bottom = thickHeight
            // 下面是PostMarker，画一根粗线
            nextClass == PostMarker::class.java -> outRect.bottom = thickHeight
        }
    }

    /**
     * Returns null when position is 0, negative, or at or after itemCount; for example, with
     * itemCount 5 only positions 1 to 4 resolve.
     */
    private fun getItemClass(adapter: MultiTypeAdapter, position: Int): Class<*>? {
        return if (position < adapter.itemCount && position > 0) {
            adapter.onFlattenClass(adapter.getItem(position))
        } else {
            null
        }
    }

    /**
     * Walks forward from nextPosition until getItemClass gives a non-null class, and returns null
     * at itemCount. The range check matches getItemClass, so a further step is taken only when
     * onFlattenClass yields null for an in-range item.
     */
    private fun findItemClass(adapter: MultiTypeAdapter, nextPosition: Int): Class<*>? {
        return if (nextPosition < adapter.itemCount && nextPosition > 0) {
            val nextClass = getItemClass(adapter, nextPosition)
            if (nextClass == null) {
                findItemClass(adapter, nextPosition + 1)
            } else {
                nextClass
            }
        } else {
            null
        }
    }
}
