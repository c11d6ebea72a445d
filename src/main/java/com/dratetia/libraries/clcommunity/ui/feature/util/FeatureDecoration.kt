/*
 * Sizes and paints the gap below each row of a MultiTypeAdapter list. getItemOffsets classifies
 * each row by the class its item flattens to, and skips collapsed ItemState rows when doing so. A
 * spacing gap is left only between two consecutive rows whose classes are both in spacedClasses.
 * onDraw then fills each child's gap with the divider drawable, from the child's bottom edge to
 * the bottom of its decorated bounds, so the painted bands match the offsets reserved here.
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
import com.dratetia.libraries.clcommunity.ui.adapter.model.ItemState
import com.dratetia.libraries.clcommunity.ui.feature.adapter.FeatureBigAdapter
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter
import com.dratetia.libraries.clui.multitype.list.item.FootItem
import com.dratetia.support.clutils.util.DensityUtils

class FeatureDecoration : RecyclerView.ItemDecoration() {
    /**
     * Bottom gap in pixels, applied only when a spaced row is followed by another spaced row.
     */
    private var spacing = DensityUtils.dpToPx(6f)
    private val spacedClasses = listOf(
        FeatureItem::class.java,
        FeatureBigAdapter.RepliesFlatType::class.java
    )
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
            // The band runs from the child's bottom edge to its decorated bottom. With zero
            // offset, zero bottom margin and no translation it has no height, so nothing shows.
            val bottom = bounds.bottom + Math.round(child.translationY)
            val top = child.bottom
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
        canvas.restore()
    }

    public override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view with no adapter
        // position, such as one being removed, and this method leaves such views alone.
        if (position >= 0) {
            // The cast throws ClassCastException if the list's adapter is not a MultiTypeAdapter.
            val adapter = parent.adapter as MultiTypeAdapter
            val cls = getItemClass(position, adapter)
            when {
                cls == null || cls == FootItem::class.java -> {
                    outRect.bottom = 0
                }
                spacedClasses.contains(cls) -> {
                    // Example: for FeatureItem, a collapsed ItemState, FeatureItem and then
                    // FootItem, the first row gets spacing because the collapsed row is skipped
                    // and the next class is FeatureItem. The third row gets 0 because the next
                    // class is FootItem.
                    val next = findNextItemClass(position + 1, adapter, parent)
                    if (!spacedClasses.contains(next) && cls != FootItem::class.java) {
                        outRect.bottom = 0
                    } else {
                        outRect.bottom = spacing
                    }
                }
                else -> {
                    outRect.bottom = 0
                }
            }
        }
    }

    /**
     * Recurses forward past collapsed rows until a class is found. It returns null at the end of
     * the adapter, which getItemOffsets treats as not spaced. Recursion depth grows with the
     * length of a collapsed run.
     */
    private fun findNextItemClass(position: Int, adapter: MultiTypeAdapter, view: RecyclerView): Class<*>? {
        if (position < adapter.itemCount) {
            val c = getItemClass(position, adapter)
            if (c != null) {
                return c
            }
            return findNextItemClass(position + 1, adapter, view)
        }
        return null
    }

    // Collapsed items count as having no class, so they are skipped.
    private fun getItemClass(position: Int, adapter: MultiTypeAdapter): Class<*>? {
        return if (position < adapter.itemCount) {
            val item = adapter.getItem(position)
            // Only an ItemState whose ad is not showing counts as collapsed. Other item types
            // always go on to onFlattenClass.
            if ((item as? ItemState)?.takeIf { !it.adShown } != null) {
                return null
            }
            adapter.onFlattenClass(item)
        } else null
    }
}
