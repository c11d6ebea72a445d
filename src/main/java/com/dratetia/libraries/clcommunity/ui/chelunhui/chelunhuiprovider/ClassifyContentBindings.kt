/*
 * Top-level helpers that fill a ClassifyContentHolder from a MainTopicModel; the JvmName
 * annotations set the names Java sees. bindTopicBody sets the user row, time and a summarized
 * title or content with tags, and makes a row tap open the topic link. bindActionButtons shows the
 * admire and reply counts and sets what tapping the comment view does. It opens the reply dialog
 * when there are no replies and the topic detail otherwise.
 */
@file:JvmName("ClassifyBindingKt")

package com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.model.forum.TopicUser
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity
import com.dratetia.libraries.clcommunity.utils.LoginHelper
import com.dratetia.libraries.clcommunity.utils.NumberFormatter
import com.dratetia.libraries.clcommunity.utils.NumberUtils
import com.dratetia.libraries.clcommunity.utils.viewHolderContext
import com.dratetia.libraries.clcommunity.utils.openNewsBrowser
import com.dratetia.libraries.clcommunity.utils.reportEvent
import com.dratetia.libraries.clcommunity.utils.summarizeText
import com.dratetia.libraries.clcommunity.widget.dialog.CommunityBlockedDialog
import com.dratetia.libraries.clcommunity.widget.text.ForumTags
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity

/**
 * Java callers see this function as bindUser, not bindTopicBody.
 */
@JvmName("bindUser")
fun bindTopicBody(holder: ClassifyContentHolder, forum: MainTopicModel, user: TopicUser?) {
    holder.userLayout.setDisplayFlags(-25)
    holder.userLayout.bindUser(user, "340_chelunhui_detail")

    holder.userLayout.setTimeText(forum.ctime)

    // The title wins. Content is shown only when the title is null or empty, and both are hidden
    // when both are empty.
    if (!forum.title.isNullOrEmpty()) {
        holder.title.text = forum.title?.let { summarizeText(it) }
        holder.title.visibility = View.VISIBLE
        holder.content.visibility = View.GONE
    } else {
        holder.title.visibility = View.GONE
        if (!forum.content.isNullOrEmpty()) {
            holder.content.text = forum.content?.let { summarizeText(it) }
            holder.content.visibility = View.VISIBLE
        } else {
            holder.content.visibility = View.GONE
        }
    }

    // Tags go onto whichever text view is visible. When both are hidden they go onto the hidden
    // content view.
    if (holder.title.visibility == View.VISIBLE) {
        ForumTags.applyTags(holder.title, forum.type.toString(), forum.good_answer)
    } else {
        ForumTags.applyTags(holder.content, forum.type.toString(), forum.good_answer)
    }

    holder.itemView.setOnClickListener {
        // Tests bit value 4 of type. For example, type 5 gives 5 and 4 = 4, so the
        // clcom_forum_is_delete tip shows. Type 3 gives 0, so the link opens and the event is
        // reported.
        if (forum.type and 4 == 4) {
            Tips.show(
                holder.viewHolderContext,
                holder.viewHolderContext.getString(R.string.clcom_forum_is_delete)
            )
        } else {
            openNewsBrowser(holder.viewHolderContext, forum.finalLink)
            holder.viewHolderContext.reportEvent("340_chelunhui_detail", "点击查看帖子")
        }
    }

}

/**
 * Java callers see this function as bindHeader.
 */
@JvmName("bindHeader")
fun bindActionButtons(holder: ClassifyContentHolder, forum: MainTopicModel, activity: FragmentActivity?) {
    // Negative parsed counts become null and show as two spaces, which keeps the text slot from
    // collapsing.
    val admires = NumberUtils.parseIntOrZero(forum.admires).takeIf { it >= 0 }
    holder.admire.text = admires?.run { NumberFormatter.instance.formatCount(this) } ?: "  "

    val posts = NumberUtils.parseIntOrZero(forum.posts).takeIf { it >= 0 }
    holder.comment.text = posts?.run { NumberFormatter.instance.formatCount(this) } ?: "  "

    holder.comment.setOnClickListener {
        // When showIfAllowed returns false, the normal reply path runs. When it returns true, the
        // else branch below opens the topic detail directly.
        if (!CommunityBlockedDialog.showIfAllowed(
                holder.itemView.context,
                (holder.itemView.context as FragmentActivity).supportFragmentManager
            )
        ) {
            // With zero replies the button starts the first reply instead of opening the detail
            // page.
            if (NumberUtils.parseIntOrZero(forum.posts) == 0) {
                // When bit value 32 of type is set, a Tips message is shown instead of the reply
                // dialog.
                if (forum.type and 32 == 32) {
                    Tips.show(holder.itemView.context, "")
                } else {
                    // The reply dialog opens only after the login check passes. viewHolderContext
                    // must be an Activity for the cast below.
                    LoginHelper.checkLogin(holder.viewHolderContext) {
                        SendTopicDialogActivity.startDefault(
                            holder.viewHolderContext as Activity,
                            forum.tid,
                            tipsMsg = "",
                            sendTopicType = 2
                        )
                    }
                }
            } else {
                // With one or more replies, reports the same event as a row tap and opens the
                // topic detail by tid.
                holder.viewHolderContext.reportEvent("340_chelunhui_detail", "点击查看帖子")
                ForumSingleActivity.launcher.start(holder.itemView.context, forum.tid)
            }
        } else {
            holder.viewHolderContext.reportEvent("340_chelunhui_detail", "点击查看帖子")
            ForumSingleActivity.launcher.start(holder.itemView.context, forum.tid)
        }
    }

    // The admire view is selected only when is_admire is exactly 1.
    holder.admire.isSelected = forum.is_admire == 1

    holder.time.text = forum.ctime
}
