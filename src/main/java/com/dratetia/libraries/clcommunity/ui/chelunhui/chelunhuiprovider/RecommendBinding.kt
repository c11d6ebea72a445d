/*
 * Binds a recommended topic row in RecommendContentHolder: bindTopic fills the user line, the
 * title or summary text and the row click, and bindFooter fills the admire and reply counts, the
 * forum label and their click handlers. Both text paths go through buildTagText, which puts the
 * first tag's name in front of the summarized text and registers it as a link on the same
 * RichTextView. Click handlers report events only when source is not empty, then open a link with
 * openNewsBrowser or launch ForumSingleActivity.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider

import android.text.Html
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clcommunity.base.ContextChecker
import com.dratetia.libraries.clcommunity.model.chelunhui.TagWrapper
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel
import com.dratetia.libraries.clcommunity.model.forum.TopicUser
import com.dratetia.libraries.clcommunity.ui.detail.ForumSingleActivity
import com.dratetia.libraries.clcommunity.utils.NumberFormatter
import com.dratetia.libraries.clcommunity.utils.NumberUtils
import com.dratetia.libraries.clcommunity.utils.getViewHolderContext
import com.dratetia.libraries.clcommunity.utils.ifNotEmpty
import com.dratetia.libraries.clcommunity.utils.openNewsBrowser
import com.dratetia.libraries.clcommunity.utils.reportEvent
import com.dratetia.libraries.clcommunity.utils.summarizeText
import com.dratetia.libraries.clcommunity.widget.dialog.CommunityBlockedDialog
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.libraries.clui.text.model.RichLinkModel

/**
 * The title takes precedence: with a non-empty title the content view is hidden; with no title the
 * content is shown if it is non-empty, and if both are empty both views are gone.
 */
fun bindTopic(
    holder: RecommendContentHolder,
    forum: MainTopicModel,
    user: TopicUser?,
    source: String?,
    checker: ContextChecker?,
) {
    holder.userLayout.setDisplayFlags(31)
    holder.userLayout.bindUser(user, source)
    holder.userLayout.setTimeText(forum.ctime)
    val title = forum.title
    if (!title.isNullOrEmpty()) {
        // The tag text is built on the same view that will show it, so the link model and the text
        // prefix go to one RichTextView.
        val textBuilder = buildTagText(holder.title, forum.tags)
        textBuilder.append(summarizeText(title))
        holder.title.text = textBuilder
        holder.title.visibility = View.VISIBLE
        holder.content.visibility = View.GONE
    } else {
        holder.title.visibility = View.GONE

        val content = forum.content
        if (!content.isNullOrEmpty()) {
            val text = buildTagText(holder.content, forum.tags)
            text.append(summarizeText(content))
            holder.content.text = text
            holder.content.visibility = View.VISIBLE
        } else {
            holder.content.visibility = View.GONE
        }
    }
    // The "帖子点击量" event is reported only when checker is null or isSupported returns false, but
    // finalLink opens in every case.
    holder.itemView.setOnClickListener { view: View ->
        if (checker?.isSupported(view.context) != true) {
            if (!source.isNullOrEmpty()) {
                holder.getViewHolderContext().reportEvent(source, "帖子点击量")
            }
        }
        view.context.openNewsBrowser(forum.finalLink)
    }
}

/*
 * 构建title前标签文字
 */
fun buildTagText(richTextView: RichTextView, tag: List<TagWrapper>?): StringBuilder {
    // Returns a builder so callers can append the body; it stays empty when tag is null, empty, or
    // the first tag's name is blank. Only the first tag is used: with name "SUV" the builder holds
    // "SUV" plus two spaces, then the caller appends the summary.
    val textBuilder = StringBuilder()
    if (tag != null) {
        val tagData: TagWrapper? = tag.getOrNull(0)
        if (tagData != null && !tagData?.name.isNullOrBlank()) {
            val richLinkModel = RichLinkModel()
            richLinkModel.text = tagData?.name
            richLinkModel.link = tagData?.link
            val linkArray = arrayOf(richLinkModel)
            richTextView.setLinkModel(linkArray.asList())
            textBuilder.append(tagData?.name)
            textBuilder.append("  ")
        }
    }
    return textBuilder
}

/**
 * Fills the footer counts and labels and sets the comment and forum click handlers; the activity
 * argument is not read here.
 */
fun bindFooter(
    holder: RecommendContentHolder,
    ftm: MainTopicModel,
    source: String?,
    checker: ContextChecker?,
    activity: FragmentActivity?
) {
    val admireCount = NumberUtils.parseIntOrZero(ftm.admires)
    // A parsed count below zero shows two spaces instead of a formatted number, so the view keeps
    // its width.
    if (admireCount != null && admireCount >= 0) {
        holder.admireView.text = NumberFormatter.instance.formatCount(admireCount)
    } else {
        holder.admireView.text = "  "
    }
    val replyCount = NumberUtils.parseIntOrZero(ftm.posts)
    if (replyCount != null && replyCount >= 0) {
        holder.commentView.text = NumberFormatter.instance.formatCount(replyCount)
    } else {
        holder.commentView.text = "  "
    }
    // A comment click reports "评论" whenever source is set, and additionally reports "帖子点击量" when
    // the checker is null or does not support the context.
    holder.commentView.setOnClickListener { view: View ->
        if (!source.isNullOrEmpty()) {
            holder.getViewHolderContext().reportEvent(source, "评论")
        }
        if (checker?.isSupported(view.context) != true) {
            if (!source.isNullOrEmpty()) {
                holder.getViewHolderContext().reportEvent(source, "帖子点击量")
            }
        }
        val context = holder.itemView.context
        // The cast needs the item view's context to be a FragmentActivity, since the dialog is
        // shown through its supportFragmentManager.
        val isBlock = CommunityBlockedDialog.showIfAllowed(
            context,
            (holder.itemView.context as FragmentActivity).supportFragmentManager
        )
        // The link opens when showIfAllowed returns true or the reply count is not zero. A count
        // of zero, or one that fails to parse, launches ForumSingleActivity with tid.
        if (isBlock || NumberUtils.parseIntOrZero(ftm.posts) != 0) {
            view.context.openNewsBrowser(ftm.finalLink)

        } else {
            ForumSingleActivity.launcher.start(holder.itemView.context, ftm.tid)
        }
    }
    // The admire view is selected only when is_admire is exactly 1; any other value clears the
    // selection.
    holder.admireView.isSelected = ftm.is_admire == 1
    // The forum label is cleared first and set only when tag_txt is not empty.
    holder.forumView.text = ""
    ifNotEmpty(ftm.tag_txt) {
        holder.forumView.text = Html.fromHtml(ftm.tag_txt)
    }
    // The click opens tag_url even when tag_txt was empty and the label was left blank.
    holder.forumView.setOnClickListener {
        if (!source.isNullOrEmpty()) {
            holder.getViewHolderContext().reportEvent(source, "帖子所属的车轮会")
        }
        holder.getViewHolderContext().openNewsBrowser(ftm.tag_url)
    }
}
