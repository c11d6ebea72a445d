/*
 * Shows followed users as a horizontal strip nested inside the outer list. onCreateViewHolder
 * builds the inner RecyclerView in code with a horizontal LinearLayoutManager and
 * AttentionUserDecoration. bindUserList attaches an AttentionListAdapter on the first bind and
 * reuses it on later binds. When ten or more users are bound, a "more" footer is added, and
 * tapping it opens the current user's follow list through AttentiveListClickListener.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.adapter.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.ui.tab_forum.adapter.AttentionListAdapter
import cn.branonex.violationqueryverycool.ui.tab_forum.widget.AttentionUserDecoration
import com.dratetia.libraries.clcommunity.model.UserInfo
import com.dratetia.libraries.clui.multitype.ItemProvider

/**
 * 关注列表，parent为横向的[RecyclerView]
 */
class AttentionStripProvider : ItemProvider<Any, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val rv = RecyclerView(parent.context)
        rv.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        val layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        rv.layoutParams = layoutParams
        rv.addItemDecoration(AttentionUserDecoration())
        // The anonymous holder keeps no view references. bindUserList gets the strip back by
        // casting itemView.
        val holder = object : RecyclerView.ViewHolder(rv) {}
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // Because of type erasure this cast is unchecked. A list holding other element types
        // passes here and fails only when its elements are used.
        bindUserList(holder, item as List<UserInfo>)
    }

    protected fun bindUserList(holder: RecyclerView.ViewHolder, c: List<UserInfo>) {
        val rv = holder.itemView as RecyclerView
        // Reusing the adapter already on the recycled strip avoids building a new one on each
        // bind.
        var adapter = rv.adapter as? AttentionListAdapter
        if (adapter == null) {
            adapter = AttentionListAdapter()
            rv.adapter = adapter
        }
        adapter.setItems(c)
        // For example, 10 users add the footer and 9 remove it. The footer view is inflated fresh
        // on each bind that reaches this branch.
        if (c.size >= 10) {
            val footer = LayoutInflater.from(rv.context).inflate(R.layout.attention_list_item, rv, false) as ViewGroup
            footer.setOnClickListener(AttentiveListClickListener)
            val head = footer.findViewById<ImageView>(R.id.attention_head)
            val nick = footer.findViewById<TextView>(R.id.attention_nick)
            head.setImageResource(R.drawable.svg_attention_more_icon)
            nick.text = "更多"
            adapter.addFooter(footer)
        } else {
            adapter.removeFooter()
        }
    }
}
