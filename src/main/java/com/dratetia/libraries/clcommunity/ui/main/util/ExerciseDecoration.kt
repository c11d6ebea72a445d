/*
 * Spaces a grid of mixed feed items and then paints the gaps it creates. getItemOffsets picks
 * bottom, left and right insets from the flattened item class. onDraw fills those inset areas:
 * light grey below most rows, white below ForumRowUtils and String items, and white in the side
 * gutters of ForumRowUtils cells. Both passes cast the adapter to MultiTypeAdapter, and
 * getItemOffsets casts to GridLayoutManager layout params, so the list must use a
 * GridLayoutManager.
 */
package com.dratetia.libraries.clcommunity.ui.main.util

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dratetia.libraries.clcommunity.model.flag.ActivityItem
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.ForumRowUtils
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter
import com.dratetia.support.clutils.util.DensityUtils

class ExerciseDecoration : RecyclerView.ItemDecoration() {

    private val spacingSmall = DensityUtils.dpToPx(4f)
    private val spacingMedium = DensityUtils.dpToPx(8f)
    private val spacingLarge = DensityUtils.dpToPx(16f)
    private val tmpRect = Rect()

    /**
     * Returns the span count of a grid or staggered grid manager, or -1 for any other layout
     * manager.
     */
    private fun getSpanCount(view: RecyclerView): Int {
        val lm = view.layoutManager
        var spanCount = -1
        if (lm is GridLayoutManager) {
            spanCount = lm.spanCount
        } else if (lm is StaggeredGridLayoutManager) {
            spanCount = lm.spanCount
        }
        return spanCount
    }

    private var defaultDivider: Drawable = ColorDrawable(Color.parseColor("#f4f5f6"))
    private var whiteDivider: Drawable = ColorDrawable(Color.WHITE)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // Without a layout manager nothing is laid out, so there is nothing to decorate.
        parent.layoutManager ?: return
        drawHorizontalDividers(c, parent)
        drawVerticalDividers(c, parent)
    }

    private fun drawHorizontalDividers(canvas: Canvas, view: RecyclerView) {
        canvas.save()
        val left: Int
        val right: Int
        // With clipToPadding, full-width bands stop at the padding and the canvas is clipped to
        // it; otherwise they run edge to edge.
        if (view.clipToPadding) {
            left = view.paddingLeft
            right = view.width - view.paddingRight
            canvas.clipRect(
                left, view.paddingTop,
                right, view.height - view.paddingBottom
            )
        } else {
            left = 0
            right = view.width
        }

        val adapter = view.adapter as MultiTypeAdapter
        val childCount = view.childCount
        for (i in 0 until childCount) {
            val child = view.getChildAt(i)
            view.getDecoratedBoundsWithMargins(child, tmpRect)
            val params = child.layoutParams as RecyclerView.LayoutParams

            // 根据 adapter 中 item 的类型选择分割线
            val bottom: Int = tmpRect.bottom + Math.round(child.translationY)
            // The band runs from the child's bottom margin edge to the bottom of its decorated
            // bounds, covering the bottom inset from getItemOffsets; only the lower edge follows
            // translationY.
            val top = child.bottom + params.bottomMargin
            val position = view.getChildAdapterPosition(child)
            if (position >= 0) {
                val itemType = adapter.onFlattenClass(adapter.getItem(position))
                if (itemType == ForumRowUtils::class.java) {
                    // A grid cell paints only under its own decorated width, including its side
                    // insets, so each column fills its own share of the gap.
                    whiteDivider.setBounds(tmpRect.left, top, tmpRect.right, bottom)
                    whiteDivider.draw(canvas)
                } else if (itemType == String::class.java) {
                    whiteDivider.setBounds(left, top, right, bottom)
                    whiteDivider.draw(canvas)
                } else {
                    // All other types, such as ActivityItem with its 4dp inset, get the grey band;
                    // types with no bottom inset give an empty band while untranslated.
                    defaultDivider.setBounds(left, top, right, bottom)
                    defaultDivider.draw(canvas)
                }
            }
        }
        canvas.restore()
    }

    /**
     * Only ForumRowUtils cells are painted here. The strips from the decorated left edge to
     * child.left and from child.right to the decorated right edge are filled white over the full
     * decorated height, matching the white band below.
     */
    private fun drawVerticalDividers(canvas: Canvas, view: RecyclerView) {
        canvas.save()
        val adapter = view.adapter as MultiTypeAdapter
        val childCount = view.childCount
        for (i in 0 until childCount) {
            val child = view.getChildAt(i)
            view.getDecoratedBoundsWithMargins(child, tmpRect)

            // 根据 adapter 中 item 的类型选择分割线
            val position = view.getChildAdapterPosition(child)
            if (position >= 0) {
                val itemType = adapter.onFlattenClass(adapter.getItem(position))
                if (itemType == ForumRowUtils::class.java) {
                    whiteDivider.setBounds(
                        tmpRect.left, tmpRect.top,
                        child.left, tmpRect.bottom
                    )
                    whiteDivider.draw(canvas)
                    whiteDivider.setBounds(
                        child.right, tmpRect.top,
                        tmpRect.right, tmpRect.bottom
                    )
                    whiteDivider.draw(canvas)
                }
            }
        }
        canvas.restore()
    }

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        val spanIndex =
            (view.layoutParams as GridLayoutManager.LayoutParams).spanIndex
        // Adapter position is used both for the check below and to fetch the item; layout
        // position can differ from it while adapter changes are pending.
        val adapterPosition = parent.getChildAdapterPosition(view)
        if (adapterPosition >= 0) {
            val adapter = parent.adapter as MultiTypeAdapter
            val itemType = adapter.onFlattenClass(adapter.getItem(adapterPosition))
            if (itemType == ActivityItem::class.java) {
                outRect.bottom = spacingSmall
            } else if (itemType == ForumRowUtils::class.java) {
                // With two columns, column 0 gets 16dp left and 8dp right and column 1 gets 8dp
                // left and 16dp right, so the outer edges get 16dp and the middle gutter 8 + 8 =
                // 16dp.
                outRect.left = if (spanIndex == 0) spacingLarge else spacingMedium
                outRect.right =
                    if (spanIndex == getSpanCount(parent) - 1) spacingLarge else spacingMedium
                outRect.bottom = spacingLarge
            } else if (itemType == String::class.java) {
                outRect.bottom = spacingLarge
            }
        }
    }
}
