/*
 * Turns quoted replies on a question page into spannable text with clickable user names.
 * bindRichQuote adds the author's linked nick, plus a rounded author badge when isAuth is set.
 * bindTextQuote leaves that prefix out. Both then call appendQuoteBody, which adds an @mention of
 * the replied-to user followed by the content. appendUserLink is the shared step that attaches a
 * RichTextSpan whose click opens the user page through CourierManager. Tapping a row checks for
 * type "1" and the blocked dialog inside a login action, then opens SendTopicDialogActivity with
 * the reply's tid and pid.
 */
package com.dratetia.libraries.clcommunity.ui.detail.provider.question

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.dratetia.FloorReplyItem
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyUserPair
import com.dratetia.libraries.clcommunity.utils.LoginHelper
import com.dratetia.libraries.clcommunity.widget.dialog.CommunityBlockedDialog
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder
import com.dratetia.libraries.clui.text.RichTextView
import com.dratetia.libraries.clui.text.span.RichTextSpan
import com.dratetia.libraries.clui.text.span.RoundRectTextSpan
import com.dratetia.libraries.clui.text.span.SpanClickEvents
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.courier.CourierManager
import com.dratetia.support.courier.CourierRequest

object QuestionBinder {

    /** 用于"问题" 页 */
    fun bindRichQuote(holder: BaseHolder, content: RichTextView, c: FloorReplyItem) {
        // 展示类型：1 表示已删除
        if (c.model.type == "1") {
            // Deleted replies show their raw content with no spans and no user prefix.
            content.text = c.model.content
        } else {
            if (TextUtils.isEmpty(c.model.content)) {
                content.text = "不支持的展示类型"
            } else {
                // A fresh builder is made on each bind, so the author prefix, when present, is the
                // first text in it.
                val builder = SpannableStringBuilder()
                c.user?.also { user ->
                    appendUserLink(builder, user.uid, user.nick, "${user.nick} : ")
                    if (c.isAuth) {
                        val authTxt = " 作者"
                        // This places the badge just after "nick ". For nick "Ann", the builder
                        // holds "Ann : ", indexOf returns 0, and index is 0 + 3 + 1 = 4. The badge
                        // text is therefore inserted just before the colon.
                        val index = builder.indexOf(user.nick, 0) + user.nick.length + 1
                        val r = DensityUtils.dpToPxFloat(3f)
                        builder.insert(index, authTxt)
                        // The rounded span covers exactly the inserted badge text at 10sp. It uses
                        // the view's display metrics, or the system's when the context is null.
                        builder.setSpan(
                            RoundRectTextSpan(
                                "作者",
                                0xFF4F91F3.toInt(),
                                Color.WHITE,
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_SP,
                                    10f,
                                    content.context?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics
                                ),
                                r,
                                r
                            ), index, index + authTxt.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                // This still runs when the item has no user, so the @mention and content appear
                // without the author prefix.
                appendQuoteBody(c, builder, content)
            }
        }

        holder.itemView.setOnClickListener(QuestionReplyClickListener(c))

        // 我的引用使用引用背景色
        holder.itemView.run {
            setBackgroundColor(
                context.resources.getColor(
                    if (c.isMyQuote) {
                        R.color.clcom_quote_bg
                    } else {
                        R.color.clcom_white
                    }
                )
            )
        }
    }

    fun bindTextQuote(holder: BaseHolder, content: TextView, c: ReplyUserPair) {
        val builder = SpannableStringBuilder()
        // 展示类型：1 表示已删除
        if (c.model.type == "1") {
            content.text = c.model.content
        } else {
            if (TextUtils.isEmpty(c.model.content)) {
                content.text = "不支持的展示类型"
            } else {
                appendQuoteBody(c, builder, content)
            }
        }

        holder.itemView.setOnClickListener(QuoteClickListener(c))
    }

    private fun appendQuoteBody(reply: ReplyUserPair, builder: SpannableStringBuilder, view: TextView) {
        reply.toUser?.also { toUser ->
            appendUserLink(builder, toUser.uid, toUser.nick, "@${toUser.nick} ")
        }

        builder.append(reply.model.content)
        view.text = builder
    }

    /**
     * Appends text at the current end and links that segment to uid. The span starts at the old
     * length and runs for the span's text length, so it lines up with the appended text.
     */
    private fun appendUserLink(builder: SpannableStringBuilder, uid: String, nick: String, text: String) {
        val start = builder.length
        builder.append(text)
        val linkSpan = RichTextSpan(0xFF6483B5.toInt()).apply {
            this.uid = uid
            this.text = text
            this.nick = nick
            this.setOnLinkClickListener(UserSpanClickListener(uid))
        }

        // SPAN_EXCLUSIVE_EXCLUSIVE stops later appends, such as the reply content, from extending
        // the link.
        builder.setSpan(linkSpan, start, start + linkSpan.text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private class QuestionReplyClickListener(private val reply: FloorReplyItem) : View.OnClickListener {

        override fun onClick(v: View) {
            // Both the type check and the blocked check run inside the action passed to loginThen,
            // not before it.
            LoginHelper.loginThen(v.context) {
                if (reply.model.type == "1") {
                    Tips.show(v.context, "此回复已被删除")
                    return@loginThen
                }
                // The view's context must be a FragmentActivity, since it is cast directly to get
                // the fragment manager for the blocked dialog.
                val activity: FragmentActivity = v.context as FragmentActivity
                if (CommunityBlockedDialog.showIfAllowed(v.context, activity.supportFragmentManager)) {
                    return@loginThen
                }

                SendTopicDialogActivity.startDefault(
                    activity,
                    reply.model.tid,
                    quoteId = reply.model.pid,
                    tipsMsg = "回复" + reply.user?.nick.orEmpty(),
                    requestCode = 0,
                    sendTopicType = 2
                )
            }
        }
    }

    private class QuoteClickListener(private val reply: ReplyUserPair) : View.OnClickListener {
        override fun onClick(v: View) {
            // Same flow as QuestionReplyClickListener, but driven through tryLogin with a
            // LoginCallback. A plain return inside loginSuccess ends only that callback.
            LoginHelper.tryLogin(v.context, object : LoginHelper.LoginCallback {
                override fun loginSuccess() {
                    if (reply.model.type == "1") {
                        Tips.show(v.context, "此回复已被删除")
                        return
                    }
                    val activity: FragmentActivity = v.context as FragmentActivity
                    if (CommunityBlockedDialog.showIfAllowed(v.context, activity.supportFragmentManager)) {
                        return
                    }
                    SendTopicDialogActivity.startDefault(activity, reply.model.tid, quoteId = reply.model.pid, tipsMsg = "回复" + reply.user?.nick.orEmpty(), requestCode = 0, sendTopicType = 2)
                }
            })

        }
    }

    private class UserSpanClickListener(private val uid: String) : SpanClickEvents.LinkSpan {
        override fun onClick(v: View, text: String) {
            val bundle = Bundle()
            bundle.putString("extra_uid", uid)
            // Routes to the "user" path of the "main" module, passing the uid under "extra_uid".
            // The clicked text itself is not used.
            CourierManager.getInstance().startActivity(v.context, CourierRequest
                    .CourierRequestBuilder()
                    .module("main")
                    .path("user")
                    .params(bundle)
                    .build())
        }
    }
}
