/*
 * Supplies a list row type that shows one rank title. onCreateViewHolder hands off to
 * inflateHolder, which builds the row. onBindViewHolder casts the generic holder and item to this
 * provider's own types and passes them to bindItem, which sets the text.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.branonex.baojia.R

import com.dratetia.libraries.clui.multitype.ItemProvider

class RankTitleViewProvider : ItemProvider<Any, RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // Both casts assume that only RankTitle items, and only holders made by this provider,
        // reach this method. Any other item or holder type throws a ClassCastException.
        bindItem(holder as RankTitleViewProvider.ViewHolder, item as RankTitleViewProvider.RankTitle)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return inflateHolder(inflater, parent)
    }

    protected fun inflateHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder{
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.bj_item_rank_title, parent, false)
        return ViewHolder(itemView)
    }

    protected fun bindItem(holder: ViewHolder, item: RankTitle) {
        // A null title leaves the TextView showing no text.
        holder.titleView.text = item.title
    }

    class RankTitle(val title: String?)
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The cast fails at construction if the view with id tv_title in the inflated layout is
         * not a TextView.
         */
        public val titleView = itemView.findViewById<View>(R.id.tv_title) as TextView
    }
}
