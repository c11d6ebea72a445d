package com.dratetia.libraries.clcommunity.ui.information.adapter

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter
import com.dratetia.libraries.clui.multitype.list.item.FootItem
import com.dratetia.support.clutils.util.DensityUtils

/**
 * Draws a light grey 1dp line under every item except the footer and positions past the adapter's
 * item count.
 */
class SingleItemDecoration : RecyclerView.ItemDecoration() {

    private var dividerHeight = DensityUtils.dpToPx(1f)
    private val bounds = Rect()
    private var separatorDrawable: Drawable = ColorDrawable(Color.parseColor("#f5f5f5"))
    private var spacerDrawable: Drawable = ColorDrawable(Color.WHITE)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        if (parent.layoutManager == null) {
            return
        }
        drawDividers(c, parent)
    }

    private fun drawDividers(canvas: Canvas, parent: RecyclerView) {
        // The clip is only applied when the list clips to padding, so lines stay out of the
        // padding area; restore() undoes it after the loop.
        canvas.save()
        val left: Int
        val right: Int

        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left, parent.paddingTop, right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }

        // Assumes the RecyclerView's adapter is a MultiTypeAdapter; any other adapter throws a
        // ClassCastException here.
        val multiTypeAdapter = parent.adapter as MultiTypeAdapter

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The divider runs from the child's bottom edge plus margin down to the decorated
            // bottom, shifted by translationY so it follows animating rows.
            val bottom = bounds.bottom + Math.round(child.translationY)
            val top = child.bottom + params.bottomMargin
            val childAdapterPosition = parent.getChildAdapterPosition(child)
            // Views being removed have no adapter position and get no divider.
            if (childAdapterPosition < 0) {
                continue
            }
            var itemClass = getItemClass(childAdapterPosition, multiTypeAdapter)
            if (itemClass == null || itemClass == FootItem::class.java) {
                // Left and right are both 16dp and top and bottom are both 0, so this drawable has
                // no area and draws nothing.
                spacerDrawable.setBounds(
                    DensityUtils.dpToPx(16f),
                    0,
                    DensityUtils.dpToPx(16f),
                    0
                )
                spacerDrawable.draw(canvas)
            } else {
                separatorDrawable.setBounds(
                    left,
                    top,
                    right,
                    bottom
                )
                separatorDrawable.draw(canvas)
            }
        }
        canvas.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)
        if (itemPosition < 0) {
            return
        }
        val multiTypeAdapter = parent.adapter as MultiTypeAdapter
        val itemClass = getItemClass(itemPosition, multiTypeAdapter)
        // Footers and out-of-range positions get no bottom offset, so no blank strip is left where
        // no line is drawn.
        if (itemClass == null || itemClass == FootItem::class.java) {
            outRect.bottom = 0
        } else {
            outRect.bottom = dividerHeight
        }
    }

    private fun getItemClass(itemPosition: Int, multiTypeAdapter: MultiTypeAdapter): Class<*>? {
        // Guards positions at or beyond itemCount, for example during removal, returning null
        // instead of reading past the end.
        return if (itemPosition < multiTypeAdapter.itemCount)
            multiTypeAdapter.onFlattenClass(
                multiTypeAdapter.getItem(itemPosition)
            )
        else null
    }
}
