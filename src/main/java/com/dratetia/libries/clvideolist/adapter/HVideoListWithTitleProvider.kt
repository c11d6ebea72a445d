/*
 * Builds the same horizontal row as HVideoListProvider, but with wrap-content height and backed by
 * HVideoListWithTitleAdapter. Binding casts the item to VideoTopicList. It then passes the adapter
 * the videos plus a trailing MoreModel, together with the raw list and c.pos. There is no tag
 * check, so a recycled row keeps its adapter and only has its data refreshed.
 */
package com.dratetia.libries.clvideolist.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libries.clvideolist.helper.HVideoItemDecoration
import com.dratetia.libries.clvideolist.model.MoreModel
import com.dratetia.libries.clvideolist.model.VideoTopicList

/**
 * The class is open, so subclasses can reuse the protected bindTopicListWithTitle.
 */
open class HVideoListWithTitleProvider(
    private val category: String?,
    private val subCategory: String?
) : ItemProvider<Any, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater, parent: ViewGroup
    ): RecyclerView.ViewHolder {
        val view = RecyclerView(parent.context)
        view.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.addItemDecoration(
            HVideoItemDecoration()
        )
        view.setBackgroundColor(Color.WHITE)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, data: Any) {
        val model = data as VideoTopicList
        bindTopicListWithTitle(holder, model)
    }

    protected fun bindTopicListWithTitle(holder: RecyclerView.ViewHolder, c: VideoTopicList) {
        val view = holder.itemView as RecyclerView
        // Reuse a matching adapter if present, otherwise create a new one; a trailing "more" entry is appended
        c.list?.takeIf { it.isNotEmpty() }?.let { data ->
            view.adapter?.let {
                val newList = ArrayList<Any>()
                newList.addAll(data)
                newList.add(MoreModel(c.id, c.url))
                (it as? HVideoListWithTitleAdapter)?.refreshData(newList, c.list, c.pos)
            } ?: HVideoListWithTitleAdapter(
                holder.itemView.context,
                category,
                subCategory,
                c.list,
                c.pos
            ).bindProviders().let {
                val newList = ArrayList<Any>()
                newList.addAll(data)
                newList.add(MoreModel(c.id, c.url))
                it.refreshData(newList, c.list, c.pos)
                view.adapter = it
            }
        }
    }

}
