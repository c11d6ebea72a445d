/*
 * A ListView-style BaseAdapter over an internal item list, which leaves view creation and binding
 * to subclasses through createViewHolder and bindItem. getView inflates a new holder only when no
 * recycled view is offered and stores it in the view's tag; on reuse it reads the holder back.
 */
package com.dratetia.module.usedcartrader.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

abstract class BaseItemAdapter<C, V : ItemViewHolder>(private val context: Context) : BaseAdapter() {
    private val items = ArrayList<C>()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: V
        val view: View

        if (convertView == null) {
            val inflater = LayoutInflater.from(context)
            holder = createViewHolder(inflater)
            view = holder.itemView
            view.tag = holder
        } else {
            view = convertView
            // Recycled views come from this adapter's own inflation, so the tag holds a V.
            holder = view.tag as V
        }

        val item = items[position]
        // Recycling moves a holder between rows, so its position is refreshed on every bind.
        holder.position = position
        bindItem(holder, item)

        return view
    }

    override fun getItem(position: Int): C {
        return items[position]
    }

    /**
     * Ids are positions, so they don't stay tied to an item when the list changes.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getCount() = items.size

    /**
     * A null list is ignored, keeping the current items without notifying; an empty list clears
     * them.
     */
    fun setItems(list: List<C>?) {
        if (list != null) {
            items.clear()
            items.addAll(list)
            this.notifyDataSetChanged()
        }
    }

    abstract fun bindItem(holder: V, item: C)

    abstract fun createViewHolder(inflater: LayoutInflater): V

}
