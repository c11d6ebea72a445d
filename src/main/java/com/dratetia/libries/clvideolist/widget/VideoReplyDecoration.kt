/*
 * Draws a thin light grey divider under ReplyToMeQuote rows. getItemOffsets reserves dividerHeight
 * below each quote row, but only when a later item that is neither null nor EmptyItem exists.
 * onDraw then fills the space reserved below every visible child with the divider drawable. One
 * Rect is reused to measure each child's decorated bounds during the draw pass.
 */
package com.dratetia.libries.clvideolist.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyToMeQuote
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter
import com.dratetia.libraries.clui.multitype.list.item.EmptyItem
import com.dratetia.support.clutils.util.DensityUtils

class VideoReplyDecoration : RecyclerView.ItemDecoration() {
    private var dividerHeight = DensityUtils.dpToPx(1f)
    private var extraSpacing = DensityUtils.dpToPx(5f)
    private var dividerInset = DensityUtils.dpToPx(16f)
    /**
     * Filled for each child by getDecoratedBoundsWithMargins and cleared after each use, so no
     * state carries over between children.
     */
    private val bounds = Rect()

    private var divider: Drawable = ColorDrawable(Color.parseColor("#f5f5f5"))

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        if (parent.layoutManager == null) {
            return
        }
        drawDividers(c, parent)
    }

    private fun drawDividers(
        canvas: Canvas,
        view: RecyclerView
    ) {
        // Saves the canvas so that the padding clip below applies only to this pass; the restore
        // at the end undoes it.
        canvas.save()
        val left: Int
        val right: Int
        // With clipToPadding the dividers stop at the padding and are clipped to it; without it
        // they span the full width.
        if (view.clipToPadding) {
            left = view.paddingLeft
            right = view.width - view.paddingRight
            canvas.clipRect(
                left, view.paddingTop, right,
                view.height - view.paddingBottom
            )
        } else {
            left = 0
            right = view.width
        }

        val childCount = view.childCount
        for (i in 0 until childCount) {
            val child = view.getChildAt(i)
            view.getDecoratedBoundsWithMargins(child, bounds)
            // Adding translationY makes the divider's bottom edge follow a child that is being
            // animated.
            val bottom = bounds.bottom + Math.round(child.translationY)
            val top = child.bottom
            // inset the divider when the decorated space equals the divider height
            val ll = left + if (bounds.bottom - child.bottom == dividerHeight) dividerInset else 0
            val rr = right - if (bounds.bottom - child.bottom == dividerHeight) dividerInset else 0
            // With a 1dp gap the divider runs from left+16dp to right-16dp. With any other gap it
            // spans edge to edge. A child with no bottom space gets a zero-height rect.
            divider.setBounds(ll, top, rr, bottom)
            divider.draw(canvas)
            bounds.setEmpty()
        }
        canvas.restore()
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val adapterPosition = parent.getChildAdapterPosition(view)
        // Skips views with no adapter position, such as RecyclerView.NO_POSITION (-1).
        if (adapterPosition >= 0) {
            val adapter = parent.adapter as MultiTypeAdapter
            if (getItemClass(adapterPosition, adapter) == ReplyToMeQuote::class.java) {
                outRect.bottom = dividerHeight
                val position = adapterPosition + 1
                // A quote row with nothing real after it, such as the last quote row, gets no
                // divider.
                if (null == findNextItemClass(position, adapter, parent)) {
                    outRect.bottom = 0
                }
            }
        }
    }

    /**
     * Walks forward recursively and skips positions whose class is null or EmptyItem. It returns
     * the first other class it finds, or null once position reaches itemCount. Each empty item in
     * a row adds one recursion level.
     */
    private fun findNextItemClass(
        position: Int,
        adapter: MultiTypeAdapter,
        view: RecyclerView
    ): Class<*>? {
        var result: Class<*>? = null
        if (position < adapter.itemCount) {
            val aClass = getItemClass(position, adapter)
            result = if (aClass == null || aClass == EmptyItem::class.java) {
                findNextItemClass(position + 1, adapter, view)
            } else {
                aClass
            }
        }
        return result
    }

    /**
     * Returns null for any position at or past itemCount, so callers can probe one step beyond the
     * end.
     */
    private fun getItemClass(position: Int, adapter: MultiTypeAdapter): Class<*>? {
        return if (position < adapter.itemCount) {
            adapter.onFlattenClass(adapter.getItem(position))
        } else null
    }
}
