/*
 * Builds a horizontal list row for a topic: onCreateViewHolder makes a bare RecyclerView that is
 * 120dp tall, and onBindViewHolder casts the item to VideoTopicList and fills that inner list. The
 * row's tag holds the topic it last showed. A recycled row bound to a different topic object drops
 * its old adapter and gets a new HVideoListAdapter. Each filled list holds the topic's videos
 * followed by one MoreModel.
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
import com.dratetia.support.clutils.util.DensityUtils

class HVideoListProvider(
    private val category: String?,
    private val subCategory: String?
) : ItemProvider<Any, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater, parent: ViewGroup
    ): RecyclerView.ViewHolder {
        // The row view is itself the inner RecyclerView, so bindTopicList can cast itemView
        // straight back to RecyclerView.
        val view = RecyclerView(parent.context)
        view.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtils.dpToPx(120F)
        )
        view.addItemDecoration(
            HVideoItemDecoration()
        )
        view.setBackgroundColor(Color.WHITE)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, data: Any) {
        val model = data as VideoTopicList
        bindTopicList(holder, model)
    }


    protected fun bindTopicList(holder: RecyclerView.ViewHolder, c: VideoTopicList) {
        val view = holder.itemView as RecyclerView
        // Reuse a matching adapter if present, otherwise create a new one; a trailing "more" entry is appended
        c.list?.takeIf { it.isNotEmpty() }?.let { data ->
            if (view.tag !== c) {
                view.adapter = null
                view.tag = c
            }
            // If the current adapter is not an HVideoListAdapter, the safe cast yields null, and
            // the elvis branch then builds a new adapter in its place.
            view.adapter?.let {
                val newList = ArrayList<Any>()
                newList.addAll(data)
                // For example, a topic with 3 videos yields 4 items, and the last one is a
                // MoreModel with the topic's id and url.
                newList.add(MoreModel(c.id, c.url))
                (it as? HVideoListAdapter)?.setItems(newList)
            } ?: HVideoListAdapter(
                holder.itemView.context,
                category,
                subCategory,
                c.list,
                c.pos
            ).let {
                val newList = ArrayList<Any>()
                newList.addAll(data)
                newList.add(MoreModel(c.id, c.url))
                it.setItems(newList)
                view.adapter = it
            }
        }
    }

}
