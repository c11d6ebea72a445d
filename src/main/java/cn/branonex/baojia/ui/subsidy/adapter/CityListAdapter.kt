/*
 * Gives a city list sticky headers and side-bar letter lookup, all based on the group field of
 * CityModel rows. No row providers are registered here.
 */
package cn.branonex.baojia.ui.subsidy.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.branonex.baojia.R
import cn.branonex.baojia.model.car.CityModel
import cn.branonex.baojia.ui.subsidy.widget.RecyclerViewSideBar

import com.dratetia.support.cllistfragment.ListAdapter
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

class CityListAdapter : ListAdapter(), RecyclerViewSideBar.SideBarIndex,
    StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.bj_row_city_list_header, parent, false)
        return object : RecyclerView.ViewHolder(view) {

        }
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        (holder.itemView as TextView).text = when (val item = getItem(i)) {
            is CityModel -> item.group
            else -> null
        } ?: "#"
    }

    override fun getHeaderId(i: Int): Long {
        return when (val item = getItem(i)) {
            is CityModel -> {
                // Example: groups "B", "B", "C" give two ids, so "B" shows one header over two
                // rows. A null group maps to 35, and any row that is not a city returns -1, so it
                // has no header.
                item.group?.hashCode()?.toLong() ?: 35
            }
            else -> -1
        }
    }

    override fun positionForLetter(letter: Char): Int {
        // Returns the first city whose group starts with the letter in either case, or -1 if none
        // does. Cities must be sorted by group for the result to be the top of a section.
        for (position in 0 until itemCount) {
            when (val city = getItem(position)) {
                is CityModel -> {
                    // A non-null group must be non-empty, or get(0) throws.
                    val firstChar = city.group?.get(0)
                    val char = if (firstChar == null) {
                        null
                    } else if (firstChar.equals(letter, true)) {
                        firstChar
                    } else {
                        null
                    }
                    if (char != null) {
                        return position
                    }
                }
            }
        }
        return -1
    }
}
