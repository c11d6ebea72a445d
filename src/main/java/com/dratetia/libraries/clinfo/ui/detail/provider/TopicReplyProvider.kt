/*
 * Renders each reply row as one TextView whose text is built from spans: an optional "nick : "
 * author span, an optional "@nick" span for the reply target, then the body. Deleted or empty
 * replies get plain text instead. Both bind paths go through the companion renderers. Every render
 * also sets a row click listener that first requires login, then either shows a deleted-reply tip
 * or, unless the blocked dialog appears, opens the reply composer quoting the reply's pid. Each
 * user span opens the courier "main"/"user" route with that user's uid.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyHolder
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyItem
import com.dratetia.libraries.clinfo.widget.CommunityBlockedDialog
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.libraries.clui.text.span.RichTextSpan
import com.dratetia.libraries.clui.text.span.SpanClickEvents
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity
import com.dratetia.support.clchelunhelper.util.LoginUtils
import com.dratetia.support.courier.AppCourierClient
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest

open class TopicReplyProvider : ItemProvider<Any, RecyclerView.ViewHolder>() {
    private val courierClient = CourierManager.getInstance()
        .getModule(AppCourierClient::class.java)

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): BaseHolder {
        val holder = createHolder(inflater, group)
        return holder
    }

    /**
     * The item must be a ReplyItem and the holder a BaseHolder; any other type throws
     * ClassCastException at these casts.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        item as ReplyItem
        val hostHolder = holder as BaseHolder
        bindContent(hostHolder, item)
    }

    /**
     * Partial rebinds go here instead of the full bind, so a payload that bindPayloadContent
     * ignores leaves the row's text and listener as they were.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any, payloads: MutableList<Any>) {
        item as ReplyItem
        bindPayloadContent(holder as BaseHolder, item, payloads)
    }

    protected open fun createHolder(inflater: LayoutInflater, parent: ViewGroup): BaseHolder {
        // The inflated root must itself be a TextView, because both bind paths cast itemView to
        // TextView.
        val view = inflater.inflate(R.layout.clinfo_topic_reply_layout, parent, false)
        val holder = BaseHolder(view)
        return holder
    }


    protected open fun bindContent(
        holder: BaseHolder,
        c: ReplyItem
    ) {
        renderContent(holder, holder.itemView as TextView, c)
    }

    protected open fun bindPayloadContent(
        holder: BaseHolder,
        c: ReplyItem,
        payloads: List<Any>
    ) {
        // Needs at least one payload, and only the first one is checked. Only "del" redraws the
        // row, so it can show its deleted state.
        if (payloads[0] == "del") {
            renderContent(holder, holder.itemView as TextView, c)
        }
    }

    // 回复内容渲染
    companion object ReplyRenderer {
        fun renderPostContent(
            holder: BaseHolder,
            content: TextView,
            c: ReplyHolder
        ) {
            // The builder is used only in the normal branch. This variant never adds an author
            // prefix, so the text starts with the optional "@nick" and then the body.
            val ssb = SpannableStringBuilder()
            // type = 1，该回复被删除
            if (c.model.type == "1") {
                content.text = c.model.content
            } else if (TextUtils.isEmpty(c.model.content)) {
                // content为空时显示提示文案
                content.text = "不支持的展示类型"
            } else {
                appendReplyContent(c, ssb, content)
            }
            // The listener is set in every branch, so deleted and unsupported rows still respond
            // to taps, where they show a tip or open the composer.
            val l = ReplyQuoteClickListener(c)
            holder.itemView.setOnClickListener(l)
        }

        fun renderContent(
            holder: BaseHolder,
            content: TextView,
            c: ReplyItem
        ) {
            // type = 1，该回复被删除
            if (c.model.type == "1") {
                content.text = c.model.content
            } else if (TextUtils.isEmpty(c.model.content)) {
                // content为空时显示提示文案
                content.text = "不支持的展示类型"
            } else {
                val ssb = SpannableStringBuilder()
                // A null user skips the prefix. For example, user "Ann" and toUser "Bob" with body
                // "hi" give the text "Ann : @Bobhi", with spans over "Ann : " and "@Bob".
                c.user?.run {
                    appendUserSpan(ssb, uid, nick, nick + " : ")
                }
                appendReplyContent(c, ssb, content)
            }
            val l = ReplyClickListener(c)
            holder.itemView.setOnClickListener(l)
        }

        private fun appendReplyContent(
            o: ReplyHolder,
            builder: SpannableStringBuilder,
            view: TextView
        ) {
            o.toUser?.run {
                appendUserSpan(builder, uid, nick, "@$nick")
            }
            builder.append(o.model.content)
            // The text is set only after every span and the body have been appended, so the view
            // gets the finished builder.
            view.text = builder
        }

        private fun appendUserSpan(builder: SpannableStringBuilder, uid: String, nick: String, text: String) {
            // The span runs from the builder's old length to the end of the newly appended text.
            // For example, with "Ann : " already there (length 6), "@Bob" covers 6 to 10.
            val start = builder.length
            builder.append(text)
            // The colour is an opaque ARGB value, so user spans stand out from the body text.
            val span = RichTextSpan(0xFF6483B5.toInt())
            span.uid = uid
            span.text = text
            span.nick = nick
            span.clickEvents = UserLinkClickListener(uid)
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later, such as the body, from joining
            // the span.
            builder.setSpan(span, start, start + span.text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        private class UserLinkClickListener(val uid: String) : SpanClickEvents.OnSpanClickListener {
            override fun onSpanClick(view: View, text: String?) {
                val bundle = Bundle()
                bundle.putString("extra_uid", uid)
                // The uid is passed under "extra_uid". The tapped span's text argument is not
                // used.
                CourierManager.getInstance().startActivity(
                    view.context,
                    CourierRequest.CourierRequestBuilder()
                        .setModule("main")
                        .setPath("user")
                        .setBundle(bundle)
                        .build()
                )
            }
        }

        /**
         * The view's context must be a FragmentActivity: the blocked-dialog check and the composer
         * launch both cast it. Both run only inside the ensureLogin callback.
         */
        private class ReplyClickListener(private val c: ReplyItem) : View.OnClickListener {
            override fun onClick(v: View) {
                v.run {
                    LoginUtils.ensureLogin(context) {
                        if (c.model.type == "1") {
                            Tips.show(context, "此回复已被删除")
                        } else if (!CommunityBlockedDialog.showIfConnected(context, (context as FragmentActivity).supportFragmentManager)) {
                            SendTopicDialogActivity.startDefault(
                                context as FragmentActivity,
                                c.model.tid,
                                quoteId = c.model.pid,
                                tipsMsg = "回复${c.user?.nick ?: ""}",
                                sendTopicType = 7
                            )
                        }
                    }
                }
            }
        }

        /**
         * Does the same as ReplyClickListener but takes a ReplyHolder, so rows drawn by
         * renderPostContent can open the same composer with sendTopicType 7.
         */
        private class ReplyQuoteClickListener(val c: ReplyHolder) : View.OnClickListener {
            override fun onClick(v: View) {
                v.run {
                    LoginUtils.ensureLogin(v.context) {
                        if (c.model.type == "1") {
                            Tips.show(v.context, "此回复已被删除")
                        } else if (!CommunityBlockedDialog.showIfConnected(v.context, (v.context as FragmentActivity).supportFragmentManager)){
                            SendTopicDialogActivity.startDefault(
                                v.context as FragmentActivity,
                                c.model.tid,
                                quoteId = c.model.pid,
                                tipsMsg = "回复${c.user?.nick ?: ""}",
                                sendTopicType = 7
                            )
                        }
                    }
                }
            }
        }
    }
}
