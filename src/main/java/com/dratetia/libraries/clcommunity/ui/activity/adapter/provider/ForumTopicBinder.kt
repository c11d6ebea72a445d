/*
 * Fills an ActivityHolder from a ForumTopicModel through two separate calls. bindTopic sets the
 * author row, the time, the title summary and the row tap. bindTopicStats sets the admire and
 * comment counts, the comment tap and the city. The tap paths add the topic's tid to
 * CommunityConfig.keys and start ForumSingleActivity with that tid, except a comment tap on a
 * topic whose count parses to 0. On each bind the title and location views are set either visible
 * or gone.
 */
package com.dratetia.libraries.clcommunity.ui.activity.adapter.provider

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clcommunity.CommunityConfig
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.forum.TopicUser
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity
import com.dratetia.libraries.clcommunity.utils.NumberFormatter
import com.dratetia.libraries.clcommunity.utils.NumberUtils
import com.dratetia.libraries.clcommunity.utils.getViewHolderContext
import com.dratetia.libraries.clcommunity.utils.ifNotEmptyOrElse
import com.dratetia.libraries.clcommunity.utils.summarizeText
import com.dratetia.libraries.clcommunity.widget.dialog.CommunityBlockedDialog

object ForumTopicBinder {
    @JvmStatic
    fun bindTopic(holder: ActivityHolder, forum: ForumTopicModel, user: TopicUser?) {
        holder.userView.setDisplayFlags(-25)
        holder.userView.bindUser(user, null)
        holder.userView.setTimeText(forum.ctime)
        // Hide first, because a recycled holder may still show an earlier topic's title.
        holder.titleView.visibility = View.GONE
        (if (forum.title.isNullOrEmpty()) forum.content else forum.title)?.summarizeText()?.ifNotEmptyOrElse({
            // This runs when the title summarizes to non-empty text, or the content does when the
            // title is null or empty.
            holder.titleView.visibility = View.VISIBLE
            holder.titleView.text = it
        }) {
            // If both title and content are null, the safe call skips both branches, and the
            // earlier GONE keeps the view hidden.
            holder.titleView.visibility = View.GONE
        }
        holder.itemView.setOnClickListener {
            // The tid is recorded before launching, the same way as in the comment-tap path.
            CommunityConfig.keys.add(forum.tid)
            ForumSingleActivity.launcher.start(holder.getViewHolderContext(), forum.tid)
        }
    }

    @JvmStatic
    fun bindTopicStats(holder: ActivityHolder, forum: ForumTopicModel) {
        holder.admireView.text = NumberFormatter.instance.formatCount(forum.admires)
        holder.admireView.isSelected = forum.is_admire == 1
        holder.commentView.text = NumberFormatter.instance.formatCount(forum.posts)
        holder.commentView.setOnClickListener(View.OnClickListener {
            // The context must be a FragmentActivity or this cast throws. When showIfAllowed
            // returns true, the topic opens at once and the count check below is skipped.
            if (CommunityBlockedDialog.showIfAllowed(holder.itemView.context, (holder.itemView.context as FragmentActivity).supportFragmentManager)) {
                CommunityConfig.keys.add(forum.tid)
                ForumSingleActivity.launcher.start(holder.getViewHolderContext(), forum.tid)
                return@OnClickListener
            }
            // A count that parses to 0 opens the topic with the plain itemView context and skips
            // marking the topic read.
            if (NumberUtils.parseIntOrZero(forum.posts) == 0) {
                ForumSingleActivity.launcher.start(holder.itemView.context, forum.tid)
            } else {
                CommunityConfig.keys.add(forum.tid)
                ForumSingleActivity.launcher.start(holder.getViewHolderContext(), forum.tid)
            }
        })
        holder.admireView.isSelected = forum.is_admire == 1
        // The city is shown only when it is non-empty. Otherwise the view is hidden, so a recycled
        // holder does not keep an earlier city.
        forum.city_name.ifNotEmptyOrElse({
            holder.locationView.text = it
            holder.locationView.visibility = View.VISIBLE
        }) {
            holder.locationView.visibility = View.GONE
        }
    }
}
