/*
 * Reserves a bottom gap under each row of a MultiTypeAdapter list and paints that gap with a
 * divider. FeatureItem and FeatureTextItem rows get a thin gap whose band starts at leftInset,
 * which gives an indented hairline. FootItem rows and positions past the end get no gap. Every
 * other row gets the default gap, painted from the left edge. Unlike FeatureDecoration, no row is
 * treated as collapsed, so every item is classified directly by onFlattenClass.
 */
package com.dratetia.libraries.clcommunity.ui.feature.util

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.model.feature.FeatureItem
import com.dratetia.libraries.clcommunity.ui.feature.adapter.FeatureBigAdapter
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter
import com.dratetia.libraries.clui.multitype.list.item.FootItem
import com.dratetia.support.clutils.util.DensityUtils

class FeatureLiveDecoration : RecyclerView.ItemDecoration() {
    private var defaultSpacing: Int = DensityUtils.dpToPx(6f)
    private var thinSpacing: Int = DensityUtils.dpToPx(1f)
    /**
     * Absolute x where the band starts for the two inset classes. It replaces the left edge rather
     * than being added to the padding.
     */
    private var leftInset = DensityUtils.dpToPx(14f)
    private val bounds: Rect = Rect()
    private var divider: Drawable = ColorDrawable(Color.parseColor("#f5f5f5"))

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        if (parent.layoutManager == null) {
            return
        }
        drawDividers(c, parent)
    }

    private fun drawDividers(canvas: Canvas, view: RecyclerView) {
        canvas.save()
        val left: Int
        val right: Int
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
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            view.getDecoratedBoundsWithMargins(child, bounds)
            val bottom = bounds.bottom + Math.round(child.translationY)
            val top = child.bottom
            // The class is looked up again while drawing, so the inset follows the same
            // classification that getItemOffsets uses. A child with no adapter position is drawn
            // from the left edge.
            val position = view.getChildAdapterPosition(child)
            var l = left
            if (position >= 0) {
                val adapter = view.adapter as MultiTypeAdapter
                val cls = getItemClass(position, adapter)
                if (cls == FeatureItem::class.java || cls == FeatureBigAdapter.FeatureTextItem::class.java) {
                    l = leftInset
                }
            }
            // With a zero bottom offset and no margin or translation, the band has no height.
            divider.setBounds(l, top, right, bottom)
            divider.draw(canvas)
        }
        canvas.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position >= 0) {
            val adapter = parent.adapter as MultiTypeAdapter
            val cls = getItemClass(position, adapter)
            when {
                cls == null || cls == FootItem::class.java -> {
                    outRect.bottom = 0
                }
                cls == FeatureItem::class.java
                        || cls == FeatureBigAdapter.FeatureTextItem::class.java -> {
                    outRect.bottom = thinSpacing
                }
                else -> {
                    outRect.bottom = defaultSpacing
                }
            }
        }
    }

    private fun getItemClass(position: Int, adapter: MultiTypeAdapter): Class<*>? {
        // Returns null only for positions past the end of the adapter.
        return if (position < adapter.itemCount) adapter.onFlattenClass(adapter.getItem(position)) else null
    }
}
