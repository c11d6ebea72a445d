/*
 * Draws a light grey divider under rows whose next row is a follow-car or serial-card item, and
 * reserves space for it. getItemOffsets sets the bottom gap and onDraw paints into that gap. Both
 * look up row types through two private adapter helpers that skip positions whose class is null.
 * The RecyclerView's adapter must be a MultiTypeAdapter, or both callbacks throw on the cast.
 */
package cn.branonex.baojia.utils

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.model.follow.FollowCarModel
import cn.branonex.baojia.model.SerialListResult
import cn.branonex.baojia.ui.fragment.follow.provider.FollowCarTitleViewProvider
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter
import com.dratetia.libraries.clui.multitype.list.item.FootItem
import com.dratetia.support.clutils.util.DensityUtils

/**
 * 在下一个条目为车系卡片的条目底部画分割线，并留出对应的间距
 */
class SearchCarTypeAllDecoration : RecyclerView.ItemDecoration() {
    /**
     * The reserved gap is twice this (2 px), but only about one pixel of it is painted.
     */
    private val dividerHeight = 1
    private val divider = ColorDrawable(Color.parseColor("#E8E8E8"))
    private val tempBounds = Rect()

    /**
     * The divider starts 16 dp from the left edge and runs to the parent's full width; the dp
     * value is converted to pixels once, at construction.
     */
    private val leftInset = DensityUtils.dpToPx(16f)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = (parent.adapter as MultiTypeAdapter)
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // This can be NO_POSITION (-1) for a child being removed; getItemClass then returns
            // null and the child is skipped.
            val childPosition = parent.getChildAdapterPosition(child)
            val itemClass = adapter.getItemClass(childPosition)
            if (itemClass == null ||
                    itemClass == FootItem::class.java) {
                continue
            }
            val nextItemClass = adapter.findNextItemClass(childPosition + 1)
            // Title rows get no painted divider, although getItemOffsets still reserves the gap
            // for them.
            if (itemClass == FollowCarTitleViewProvider.FollowCarTitleModel::class.java) {
                continue
            }
            if (!(nextItemClass == FollowCarModel::class.java
                            || nextItemClass == SerialListResult.SerialCard::class.java)) {
                continue
            }
            // The decorated bounds include the offset from getItemOffsets. For example, with
            // child.bottom 100 the bounds end at 102, so the divider covers 100 to 101.
            parent.getDecoratedBoundsWithMargins(child, tempBounds)
            divider.setBounds(leftInset, child.bottom, parent.width, tempBounds.bottom - dividerHeight)
            divider.draw(c)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)
        if (itemPosition >= 0) {
            val adapter = (parent.adapter as MultiTypeAdapter)
            val itemClass = adapter.getItemClass(itemPosition)
            if (itemClass == null ||
                    itemClass == FootItem::class.java) {
                return
            }
            val nextItemClass = adapter.findNextItemClass(itemPosition + 1)
            if (nextItemClass == FollowCarModel::class.java
                    || nextItemClass == SerialListResult.SerialCard::class.java) {
                outRect.bottom = dividerHeight * 2
            }
        }
    }

    /**
     * Walks forward past positions whose class is null and returns the first non-null class. It
     * returns null once it reaches the end of the list, and each skipped position adds one
     * recursive call.
     */
    private fun MultiTypeAdapter.findNextItemClass(position: Int): Class<*>? {
        if (position < itemCount) {
            return getItemClass(position) ?: findNextItemClass(position + 1)
        }
        return null
    }

    /**
     * Positions outside 0 until itemCount give null, so callers may pass -1 or the index after the
     * last item.
     */
    private fun MultiTypeAdapter.getItemClass(position: Int): Class<*>? {
        return if (position < itemCount && position >= 0) {
            onFlattenClass(getItem(position))
        } else null
    }
}
