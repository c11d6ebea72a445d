/*
 * Draws separators between rows of a mixed search-results list, choosing each one from the type of
 * the current row and the type of the row after it. getItemOffsets reserves space below a row and
 * onDraw paints into that same space. Both methods therefore apply the same rules in the same
 * order: a dark 1px line between two serial cards, between two function results or between two
 * topic items. A lighter, thicker band goes where a non-topic, non-title row is followed by a
 * topic item. Footer rows and rows with no resolvable class get nothing.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.utils

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.branonex.baojia.model.SerialListResult
import cn.branonex.violationqueryverycool.model.main.search.SearchResultFunctionModel
import cn.branonex.violationqueryverycool.ui.tab_main.search.model.SearchResultTitle

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clinfo.model.info.InfoItem
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter
import com.dratetia.libraries.clui.multitype.list.item.FootItem
import com.dratetia.support.clutils.util.DensityUtils

class SearchAllDecoration : RecyclerView.ItemDecoration() {
    /**
     * Half of the band reserved before a topic block. The other half is left unpainted below the
     * light strip.
     */
    private val spacing = DensityUtils.dpToPx(10f)
    private val lineHeight = 1
    private val horizontalInset = DensityUtils.dpToPx(16f)
    /**
     * Left inset used only between two SearchResultFunctionModel rows, which gives them a deeper
     * indent than the 16dp used elsewhere.
     */
    private val searchInset = DensityUtils.dpToPx(55f)

    private val darkDivider = ColorDrawable(Color.parseColor("#E8E8E8"))
    private val lightDivider = ColorDrawable(Color.parseColor("#F8F8F8"))
    /**
     * Reused on each draw pass to avoid allocating a Rect per child.
     */
    private val bounds = Rect()


    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter as MultiTypeAdapter
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val childAt = parent.getChildAt(i)
            val childAdapterPosition = parent.getChildAdapterPosition(childAt)
            // A view being removed has no adapter position (negative), so it gets no divider.
            if (childAdapterPosition < 0) continue
            // Null means the position is past the end of the adapter or onFlattenClass gave no
            // class, so no divider is drawn.
            val itemClass = getItemClass(adapter, childAdapterPosition) ?: continue
            if (itemClass == FootItem::class.java) continue
            // bounds now includes the bottom offset from getItemOffsets, so the strip from
            // childAt.bottom to bounds.bottom is exactly the reserved space (1px for the dark
            // lines).
            parent.getDecoratedBoundsWithMargins(childAt, bounds)
            // The next class skips positions with no class, but nextItem below is read at the
            // exact next position without skipping.
            val nextItemClass = findItemClass(adapter, childAdapterPosition + 1)
            if (itemClass == SerialListResult.SerialCard::class.java && nextItemClass == itemClass) {
                darkDivider.setBounds(horizontalInset, childAt.bottom, parent.width - horizontalInset, bounds.bottom)
                darkDivider.draw(c)
                continue
            } else if (itemClass == SearchResultFunctionModel::class.java && nextItemClass == itemClass) {
                darkDivider.setBounds(searchInset, childAt.bottom, parent.width - horizontalInset, bounds.bottom)
                darkDivider.draw(c)
                continue
            } else {
                val currentItem = getItemAt(adapter, childAdapterPosition)
                val nextItem = getItemAt(adapter, childAdapterPosition + 1)

                if (isTopicItem(currentItem) && isTopicItem(nextItem)) {
                    // Topic dividers are indented on the left only and run to the right edge of
                    // the list.
                    darkDivider.setBounds(horizontalInset, childAt.bottom, parent.width, bounds.bottom)
                    darkDivider.draw(c)
                    continue
                } else if (!isTopicItem(currentItem) && currentItem !is SearchResultTitle && isTopicItem(nextItem)) {
                    // With spacing at 10dp the reserved band is 20dp; the light strip fills its
                    // top 10dp (bounds.bottom - spacing), leaving the lower 10dp unpainted above
                    // the topic item.
                    lightDivider.setBounds(0, childAt.bottom, parent.width, bounds.bottom - spacing)
                    lightDivider.draw(c)
                    continue
                }
            }
        }
    }

    /**
     * Each branch here must stay in step with onDraw: a case that reserves space but draws nothing
     * leaves a blank gap, and a drawn case with no reserved space paints a zero-height strip.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        if (childAdapterPosition < 0) return
        val adapter = parent.adapter as MultiTypeAdapter
        val itemClass = getItemClass(adapter, childAdapterPosition) ?: return
        if (itemClass == FootItem::class.java) return
        val nextItemClass = findItemClass(adapter, childAdapterPosition + 1)
        if (itemClass == SerialListResult.SerialCard::class.java && nextItemClass == itemClass) {
            outRect.bottom = lineHeight
            return
        } else if (itemClass == SearchResultFunctionModel::class.java && nextItemClass == itemClass) {
            outRect.bottom = lineHeight
            return
        } else {
            val currentItem = getItemAt(adapter, childAdapterPosition)
            val nextItem = getItemAt(adapter, childAdapterPosition + 1)
            if (isTopicItem(currentItem) && isTopicItem(nextItem)) {
                outRect.bottom = lineHeight
                return
            } else if (!isTopicItem(currentItem) && currentItem !is SearchResultTitle && isTopicItem(nextItem)) {
                // No return is needed because this is the last branch; every other case leaves
                // outRect at zero.
                outRect.bottom = spacing * 2
            }
        }

    }

    /**
     * MainTopicModel and InfoItem are treated alike as topic items.
     */
    private fun isTopicItem(o: Any?) : Boolean {
        return (o is MainTopicModel || o is InfoItem)
    }

    private fun getItemClass(adapter: MultiTypeAdapter, adapterIndex: Int): Class<*>? {
        // Guards only the upper bound; callers reject negative positions before calling.
        return if (adapterIndex < adapter.itemCount) adapter.onFlattenClass(adapter.getItem(adapterIndex)) else null
    }

    private fun getItemAt(adapter: MultiTypeAdapter, adapterIndex: Int): Any? {
        return if (adapterIndex < adapter.itemCount) adapter.getItem(adapterIndex) else null
    }

    // Skips positions without a registered class until one is found or the list ends
    private fun findItemClass(adapter: MultiTypeAdapter, adapterIndex: Int): Class<*>? {
        val itemClass: Class<*>

        if (adapterIndex < adapter.itemCount) {
            // For example, if position 5 has no class and position 6 does, a call with 5 returns
            // the class at 6. Once past itemCount it returns null.
            itemClass = getItemClass(adapter, adapterIndex) ?: return findItemClass(adapter, adapterIndex + 1)
        } else {
            return null
        }

        return itemClass
    }
}
