/*
 * Shows a car-series title as a row in a multi-type list. onCreateViewHolder inflates the shared
 * header layout into a ViewHolder, and onBindViewHolder writes the item's title into it.
 */
package cn.branonex.baojia.ui.subsidy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.branonex.baojia.R
import cn.branonex.baojia.utils.ViewUtilsKt
import com.dratetia.libraries.clui.multitype.ItemProvider

/**
 * 汽车车系标题
 */
class CarSeriesTitleItemViewProvider : ItemProvider<Any, RecyclerView.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        /**
         * Both casts throw ClassCastException unless this provider gets only CarSeriesTitle items
         * and holders it created itself.
         */
        bindTitle(holder as ViewHolder, item as CarSeriesTitle)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        group: ViewGroup
    ): RecyclerView.ViewHolder {
        return inflateHolder(inflater, group)
    }

    protected fun inflateHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = ViewUtilsKt.inflate(parent, R.layout.bj_row_city_list_header, false)
        return ViewHolder(view)
    }

    protected fun bindTitle(holder: ViewHolder, seriesTitle: CarSeriesTitle) {
        // The root of the inflated header layout must itself be a TextView, because the row view
        // is cast directly instead of being searched for a child.
        val textView = holder.itemView as TextView
        textView.text = seriesTitle.title
    }
}
