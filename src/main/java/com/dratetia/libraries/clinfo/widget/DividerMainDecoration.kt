/*
 * Draws a line after each row of a RecyclerView that uses a LinearLayoutManager and reserves
 * matching space below (vertical) or to the right (horizontal) of every item. RecyclerView calls
 * getItemOffsets for each item and onDraw for each pass, and both pick their branch by comparing
 * the layout manager's orientation with the companion value. The drawable's intrinsic height or
 * width sets both the reserved gap and the drawn thickness. The four offsets then shift the edges
 * of the drawn bounds. The vertical path also looks up each child's item class so that footer rows
 * get no line.
 */
package com.dratetia.libraries.clinfo.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter
import com.dratetia.libraries.clui.multitype.list.item.FootItem

class DividerMainDecoration(
    context: Context,
    drawableResId: Int,
    private val leftOffset: Int,
    private val rightOffset: Int,
    private val topOffset: Int,
    private val bottomOffset: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Loaded once when the decoration is built and reused for every row on every draw pass.
     */
    private var divider: Drawable = context.resources.getDrawable(drawableResId)

    /**
     * Any layout manager that is not a LinearLayoutManager is rethrown as an
     * IllegalStateException, so misuse fails with a readable message.
     */
    private fun getOrientation(parent: RecyclerView): Int {
        val layoutManager = try {
            parent.layoutManager as LinearLayoutManager
        } catch (e: ClassCastException) {
            throw IllegalStateException("DividerDecoration can only be used with a LinearLayoutManager.", e)
        }
        return layoutManager.orientation
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // The companion value 1 equals LinearLayoutManager.VERTICAL, so vertical lists take
        // drawVertical and draw horizontal lines under their rows.
        if (getOrientation(parent) == Companion.orientation) {
            drawVertical(c, parent)
        } else {
            drawHorizontal(c, parent)
        }
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val top = parent.paddingTop
        val bottom = parent.height - parent.paddingBottom
        val childCount = parent.childCount
        // The cast throws if the adapter is not a MultiTypeAdapter; drawHorizontal does not need
        // this.
        val mAdapter = parent.adapter as MultiTypeAdapter
        (0 until childCount).forEach { childIndex ->
            val child = parent.getChildAt(childIndex)
            val viewType: Class<*>? = getItemClass(mAdapter, parent.getChildAdapterPosition(child))
            // Positions outside the adapter, such as NO_POSITION (-1) for a child being removed,
            // and footer rows get no line, although getItemOffsets still reserved their gap.
            if (viewType == null || viewType == FootItem::class.java) {
                return@forEach
            }
            val layoutParams = child.layoutParams as RecyclerView.LayoutParams
            if (child.id != R.id.clinfo_id_no_divider) {
                if (child.visibility == View.VISIBLE) {
                    // Clamped to the padded area: a child with bottom 200, margin 0 and a 2px
                    // drawable gives a line from 200 to 202, and then each offset is added to its
                    // edge.
                    val childTop = Math.max(top, child.bottom + layoutParams.bottomMargin)
                    val childBottom = Math.min(bottom, childTop + divider.intrinsicHeight)
                    divider.setBounds(
                        left + leftOffset,
                        childTop + topOffset,
                        right + rightOffset,
                        childBottom + bottomOffset
                    )
                    divider.draw(canvas)
                }
            }
        }
    }

    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        val top = parent.paddingTop
        val bottom = parent.height - parent.paddingBottom
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        (0 until childCount).forEach { childIndex ->
            val child = parent.getChildAt(childIndex)
            val layoutParams = child.layoutParams as RecyclerView.LayoutParams
            if (child.id != R.id.clinfo_id_no_divider) {
                if (child.visibility == View.VISIBLE) {
                    val childLeft = Math.max(left, child.right + layoutParams.rightMargin)
                    // The width of a horizontal divider is its intrinsicWidth, the space that
                    // getItemOffsets reserves.
                    val childRight = Math.min(right, childLeft + divider.intrinsicWidth)
                    divider.setBounds(
                        childLeft + leftOffset,
                        top + topOffset,
                        childRight + rightOffset,
                        bottom + bottomOffset
                    )
                    divider.draw(canvas)
                }
            }
        }
    }

    /**
     * Returns null instead of throwing for any position outside 0 until itemCount.
     */
    private fun getItemClass(mAdapter: MultiTypeAdapter, position: Int): Class<*>? {
        return if (position < mAdapter.itemCount && position >= 0) {
            mAdapter.onFlattenClass(mAdapter.getItem(position))
        } else null
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        if (getOrientation(parent) == Companion.orientation) {
            // This is Rect.set(left, top, right, bottom), so only the bottom gets the drawable's
            // height, for every item including footers and rows marked no-divider.
            outRect[0, 0, 0] = divider.intrinsicHeight
        } else {
            // Horizontal lists reserve the drawable's width on the right edge only.
            outRect[0, 0, divider.intrinsicWidth] = 0
        }
    }

    companion object {
        private val ATTRS = intArrayOf(android.R.attr.listDivider)
        private val orientation = 1
    }
}
