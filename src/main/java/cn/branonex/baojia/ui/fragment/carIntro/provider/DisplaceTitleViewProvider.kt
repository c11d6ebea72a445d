/*
 * Supplies the multitype list row for a group title: onCreateViewHolder inflates the title layout,
 * and onBindViewHolder copies the item's title string into that row's TextView.
 */
package cn.branonex.baojia.ui.fragment.carIntro.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.baojia.R
import com.dratetia.libraries.clui.multitype.ItemProvider

class DisplaceTitleViewProvider : ItemProvider<DisplaceTitleViewProvider.DisplaceTitleItem, RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, item: DisplaceTitleItem) {
        bindTitle(holder as ViewHolder, item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return inflateHolder(inflater, parent)
    }
    protected fun inflateHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder
    {
        // Inflates against the parent with attachToRoot false, so the layout params come from the
        // RecyclerView while the list itself attaches the row.
        val itemView = LayoutInflater.from(parent.context).
                inflate(R.layout.bj_carinfo_introduce_list_group_title,
                        parent, false)
        return ViewHolder(itemView)
    }
    protected fun bindTitle(holder: ViewHolder, item: DisplaceTitleItem)
    {
        holder.titleView.text = item.title
    }

    class ViewHolder : RecyclerView.ViewHolder {
        val titleView : TextView
        constructor(itemView : View) : super(itemView) {
            titleView = itemView.findViewById<View>(R.id.bj_car_group_title) as TextView
        }
    }

    /**
     * Carries the text for one group title row; it is read only in bindTitle.
     */
    class DisplaceTitleItem(val title : String)
}
