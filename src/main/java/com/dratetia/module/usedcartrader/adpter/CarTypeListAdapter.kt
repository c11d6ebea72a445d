/*
 * Feeds a car brand list to a sticky-header RecyclerView and a letter side bar, reading rows from
 * the ListAdapter base through getItem and grouping each CarTypeBrandModel by its group string.
 * getHeaderId decides which adjacent rows share one header. onBindHeaderViewHolder writes that
 * group into the header's TextView. positionOf turns a tapped side-bar letter into the row the
 * list should scroll to.
 */
package com.dratetia.module.usedcartrader.adpter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dratetia.module.usedcartrader.R
import cn.branonex.baojia.model.car.CarTypeBrandModel
import com.dratetia.module.usedcartrader.views.condition.RecyclerViewSideBar
import com.dratetia.support.cllistfragment.ListAdapter
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

class CarTypeListAdapter : ListAdapter(), RecyclerViewSideBar.SideBarIndex, StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The inflated root must be a TextView, because onBindHeaderViewHolder casts itemView to
        // TextView.
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cluct_row_city_list_header, parent, false)) {}
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // A row of another type, or a brand with a null group, is labelled "#".
        val jsonCarBrandData = item as? CarTypeBrandModel
        (holder.itemView as TextView).text = jsonCarBrandData?.group ?: "#"
    }

    /**
     * Items that are not CarTypeBrandModel get -1, which the sticky-header library treats as no
     * header; a null group falls back to "#" so all such brands share one header. Ids come from
     * the group hash, e.g. "A" gives 65.
     */
    override fun getHeaderId(position: Int): Long {
        val item = getItem(position)
        val jsonCarBrandData = item as? CarTypeBrandModel
        val group = jsonCarBrandData?.group
        return if (jsonCarBrandData != null) (group ?: "#").hashCode().toLong() else -1
    }

    override fun positionOf(sectionIndex: Char): Int {
        // Scans from the top, so the first matching row wins, and the method returns -1 once every
        // row has been checked without a match.
        for (i in 0 until itemCount) {
            val item = getItem(i)
            val jsonCarBrandData = item as? CarTypeBrandModel
            val section = jsonCarBrandData?.group?.get(0)
            section?.equals(sectionIndex, ignoreCase = true)
            // Only the first character of group is compared, ignoring case, so a side-bar 'b'
            // finds a row in group "B"; rows that are not brands or have a null group give null
            // and are skipped.
            val matched = jsonCarBrandData?.group?.get(0)?.takeIf { it.equals(sectionIndex, ignoreCase = true) }
            if (matched != null) {
                return i
            }
        }
        return -1
    }

}
