/*
 * Backs a car-series list of HostForumModel rows that has sticky group headers and a side-bar
 * letter index. The init block turns off load-more and registers one provider for HostForumModel.
 * Headers and the index both read each row's group string: getHeaderId puts rows with the same
 * group into one section, onBindHeaderViewHolder prints that group, and getPositionForSection
 * finds the first row whose group starts with the tapped letter.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.chelunhui.HostForumModel
import com.dratetia.libraries.clcommunity.ui.chelunhui.provider.CircleCarSeriesProvider
import com.dratetia.libraries.clcommunity.ui.chelunhui.widget.RecyclerViewSideBar
import com.dratetia.support.cllistfragment.ListAdapter
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter

/**
 * 车系列表适配器
 */
class CircleCarSeriesAdapter(private val seriesType: Int, click: (HostForumModel) -> Unit) :
    ListAdapter(), RecyclerViewSideBar.SideBarIndex, StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    init {
        setHasMore(false)
        register(
            HostForumModel::class.java,
            CircleCarSeriesProvider(seriesType, click)
        )
    }

    /**
     * 获取字母所在位置
     */
    override fun getPositionForSection(c: Char): Int {
        // index is never changed, so each row is checked by the first character of its group,
        // ignoring case. For example, 'b' matches group "B".
        var index = 0
        for (i in 0 until itemCount) {
            val forum = getItem(i) as? HostForumModel
            val first = forum?.group?.get(index)
            first?.let {
                if (it.equals(c, ignoreCase = true)) {
                    // Returns the first matching row, so the side bar jumps to the top of that
                    // section.
                    return i
                }
            }
        }
        // Returned when no row's group starts with the letter, or when the list is empty.
        return -1
    }

    /**
     * 获取第index项所在的分类组id
     */
    override fun getHeaderId(index: Int): Long {
        val model = getItem(index) as? HostForumModel
        if (model != null) {
            // Rows with equal group strings get equal ids, and the sticky-header library draws one
            // header for each run of equal ids.
            return model.group.hashCode().toLong()
        }
        // Rows that are not HostForumModel get -1.
        return -1L
    }

    /**
     * 创建分类组item的ViewHolder
     */
    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.clcom_city_list_header, parent, false)
        // onBindHeaderViewHolder casts itemView to TextView, so the root of clcom_city_list_header
        // must be a TextView.
        return object : RecyclerView.ViewHolder(view) {}
    }

    /**
     * 绑定分类组item的数据
     */
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        val model = getItem(index) as? HostForumModel
        val groupTextView = holder.itemView as TextView
        // Shows "#" when the row is not a HostForumModel or its group is null.
        groupTextView.text = model?.group ?: "#"
    }
}
