/*
 * Draws a solid-color line dividerHeight pixels tall under each visible row, except for the
 * adapter's last item. getItemOffsets reserves that height below each such row, and onDraw paints
 * into the reserved strip. Both therefore apply the same skip rule; if they differed, lines would
 * cover rows or leave empty gaps.
 */
package com.dratetia.module.ownservice.ui.widget

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表分割线
 */
class CLOSLineDividerDecoration(
    private val dividerHeight: Int,
    @ColorInt color: Int
) :
    RecyclerView.ItemDecoration() {

    private val divider = ColorDrawable(color)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter
        // With no adapter, there is no item count to compare against, so nothing is drawn.
        if (adapter == null) {
            return
        }
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // With an itemCount of 5, rows at positions 0 to 3 get a line and position 4 does not.
            val position = params.viewAdapterPosition
            val itemCount = adapter.itemCount
            // 绘制分割线，除最后一个item不绘制
            if (position != itemCount - 1 && child.visibility == View.VISIBLE) {
                // The line spans the child's width and starts at its bottom edge, inside the
                // offset that getItemOffsets added.
                divider.setBounds(
                    child.left,
                    child.bottom,
                    child.right,
                    child.bottom + dividerHeight
                )
                divider.draw(c)
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // 设置分割线高度
        val adapter = parent.adapter ?: return
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        val position = layoutParams.viewAdapterPosition
        // 不是最后一个item时增加分割线高度
        if (position != adapter.itemCount - 1 && view.visibility == View.VISIBLE) {
            // Only the bottom offset is set, and rows that are skipped keep outRect as it was
            // received.
            outRect.set(0, 0, 0, dividerHeight)
        }
    }
}
