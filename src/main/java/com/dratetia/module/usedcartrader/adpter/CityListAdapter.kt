/*
 * Adapts city rows from the ListAdapter base for a sticky-header RecyclerView with a letter side
 * bar, grouping each CityModel by its group string. getHeaderId decides which adjacent rows share
 * one header. onBindHeaderViewHolder fills that header's TextView with the group.
 * getPositionForSection turns a side-bar letter into the row to scroll to.
 */
package com.dratetia.module.usedcartrader.adpter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dratetia.module.usedcartrader.R
import com.dratetia.module.usedcartrader.model.CityModel
import com.dratetia.module.usedcartrader.views.RecyclerViewSideBar
import com.dratetia.support.cllistfragment.ListAdapter
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

class CityListAdapter : ListAdapter(), RecyclerViewSideBar.SideBarIndex, StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    /**
     * First row whose group begins with the side-bar letter, ignoring case; rows that are not
     * CityModel or have no group are skipped, and -1 means no match.
     */
    override fun getPositionForSection(sectionIndex: Char): Int {
        for (i in 0 until itemCount) {
            val item = getItem(i)
            val cityModel2 = item as? CityModel
            val cha = cityModel2?.group?.get(0);
            if (cha != null && cha.equals(sectionIndex, ignoreCase = true)) {
                return i
            }
        }
        return -1
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The inflated root is cast to TextView when binding, so the layout's root must be one.
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.cluct_row_city_list_header, parent, false)) {}
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Rows that are not cities, and cities with a null group, are labelled "#".
        val cityModel2 = item as? CityModel
        (holder.itemView as TextView).text = cityModel2?.group ?: "#"
    }

    override fun getHeaderId(position: Int): Long {
        val item = getItem(position)
        val cityModel2 = item as? CityModel
        val group = cityModel2?.group
        // A city with a null group falls back to "#", whose hash is 35, so all such cities share
        // one header, while any other row type returns -1.
        return if (cityModel2 != null) (group ?: "#").hashCode().toLong() else -1
    }

}
