/*
 * Adds spacing around the cards of a staggered two-column grid of user topics. Every item gets top
 * spacing. Ordinary cards also get a wide margin on the outer edge of their column and half the
 * spacing on the inner edge. The footer item gets only top and bottom spacing.
 */
package cn.branonex.violationqueryverycool.ui.profile.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.branonex.violationqueryverycool.ui.profile.adapter.UserTopicAdapter
import com.dratetia.libraries.clui.multitype.list.item.FootItem
import com.dratetia.support.clutils.util.DensityUtils

class UserTopicItemDecoration : RecyclerView.ItemDecoration() {
    
    private var spacing = DensityUtils.dpToPx(8f)
    private var sideMargin = DensityUtils.dpToPx(16f)
    
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
        val position = parent.getChildAdapterPosition(view)
        
        // Views with no adapter position, such as one being removed, keep the zero offsets
        // RecyclerView starts with.
        if (position == RecyclerView.NO_POSITION) return

        val spanIndex = layoutParams.spanIndex
        val adapter = parent.adapter as UserTopicAdapter
        val item = adapter.getItem(position)

        val itemType = adapter.onFlattenClass(item)
        
        if (itemType == FootItem::class.java) {
            outRect.top = spacing
            outRect.bottom = spacing
        } else {
            outRect.top = spacing

            // Any span index other than 0 is treated as the right column.
            if (spanIndex == 0) {
                // Left column
                outRect.left = sideMargin
                // Half the spacing on each inner edge adds up to one full spacing between the two
                // columns.
                outRect.right = spacing / 2
            } else {
                // Right column
                outRect.left = spacing / 2
                outRect.right = sideMargin
            }
        }
    }
}
