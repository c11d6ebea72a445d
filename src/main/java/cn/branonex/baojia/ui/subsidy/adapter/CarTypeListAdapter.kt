/*
 * Drives a car list with sticky headers and a letter side bar. The init block registers row
 * providers for hot-car and icon items. The sticky-header callbacks read the group field of
 * CarTypeBrandModel rows: getHeaderId merges rows of one group under one header,
 * onBindHeaderViewHolder shows that group, or "#", and positionForLetter lets the side bar jump to
 * a brand section.
 */
package cn.branonex.baojia.ui.subsidy.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.branonex.baojia.R
import cn.branonex.baojia.model.car.CarTypeBrandModel
import cn.branonex.baojia.model.car.CarTypeHotCar
import cn.branonex.baojia.model.car.CarTypeIcon
import cn.branonex.baojia.ui.subsidy.widget.RecyclerViewSideBar

import com.dratetia.support.cllistfragment.ListAdapter
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

class CarTypeListAdapter : ListAdapter(), RecyclerViewSideBar.SideBarIndex,
    StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    init {
        register(CarTypeHotCar::class.java, CarHotCarViewProvider())
        register(CarTypeIcon::class.java, CarIconViewProvider())
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.bj_row_city_list_header, parent, false)
        return object : RecyclerView.ViewHolder(view) {

        }
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        (holder.itemView as TextView).text = when (val item = getItem(i)) {
            is CarTypeBrandModel -> item.group
            else -> null
        } ?: "#"
    }

    override fun getHeaderId(i: Int): Long {
        return when (val item = getItem(i)) {
            is CarTypeBrandModel -> {
                // Brands with equal group strings get the same id, so a header is drawn once for
                // each run of a group. A null group falls back to 35, and non-brand rows return
                // -1, so they get no header.
                item.group?.hashCode()?.toLong() ?: 35
            }
            else -> -1
        }
    }

    override fun positionForLetter(letter: Char): Int {
        // The linear scan returns the first match, so brands must be sorted by group for the jump
        // to land at the start of a section. -1 means no brand's group starts with the letter.
        for (position in 0 until itemCount) {
            when (val city = getItem(position)) {
                is CarTypeBrandModel -> {
                    // A non-null group must be non-empty, since get(0) has no guard.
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
