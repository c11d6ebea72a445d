/*
 * Supplies the header row of a sub-forum list: it inflates clcom_include_hostforum_headview into a
 * ViewHolder, fills it from a ForumHeadHolder and, on click, passes the forum's fid and name with
 * the value 1 to the SubForumAdapter callback. onBindViewHolder casts its holder and item, so the
 * list must pair this provider with ForumHeadHolder items only.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.chelunhui.ForumHeadHolder
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.SubForumAdapter
import com.dratetia.libraries.clcommunity.utils.CommunityDefaults
import com.dratetia.libraries.clcommunity.utils.CountFormatter
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest

class SubForumHeadProvider(val callback: SubForumAdapter.SubForumCallback) : ItemProvider<Any, RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): RecyclerView.ViewHolder {
        return inflateHeader(inflater, group)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, c: Any) {
        // Both casts throw if the item is not a ForumHeadHolder or the holder was not created by
        // this provider.
        bindHeader(holder as ViewHolder, c as ForumHeadHolder)
    }

    protected fun inflateHeader(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val headView = inflater.inflate(R.layout.clcom_include_hostforum_headview, parent, false)
        return ViewHolder(headView)
    }

    protected fun bindHeader(holder: ViewHolder, item: ForumHeadHolder) {
        val forumHead = item.forumHeadModel
        // With a null model no view is updated, so a recycled holder keeps the previous forum's
        // image and text.
        if (forumHead != null) {
            ImageLoader.display(
                holder.itemView.context,
                ImageRequest.Builder()
                    .url(forumHead.picture)
                    .target(holder.barImage)
                    .placeholder(CommunityDefaults.defaultAvatarDrawable)
                    .build()
            )
            holder.barTitle.text = forumHead.name
            // Each count gets a fixed Chinese label in front of the value from CountFormatter.
            holder.barMemberCount.text = "成员 " + CountFormatter.formatCount(forumHead.members)
            holder.barTopicCount.text = "今日话题 " + CountFormatter.formatCount(forumHead.all_posts)
            holder.barDesc.text = forumHead.intro
        }

        holder.itemView.setOnClickListener {
            // The model is read again at click time, so a header whose model is null ignores
            // clicks.
            val model = item.forumHeadModel
            if (model != null) {
                callback?.onForumSelected(model.fid, model.name, 1)
            }
        }
    }

    /**
     * The five views are looked up once when the holder is created and reused on every bind.
     */
    class ViewHolder(headView: View) : RecyclerView.ViewHolder(headView) {
        val barImage: ImageView = headView.findViewById<View>(R.id.bar_image) as ImageView
        val barTitle: TextView = headView.findViewById<View>(R.id.bar_title) as TextView
        val barDesc: TextView = headView.findViewById<View>(R.id.bar_desc) as TextView
        val barMemberCount: TextView = headView.findViewById<View>(R.id.bar_member_count) as TextView
        val barTopicCount: TextView = headView.findViewById<View>(R.id.bar_topic_count) as TextView
    }
}
