/*
 * Fills a ReplyPostHolder row from a FloorReply and wires up its tap handling. bind sets the user
 * header, the text, the sofa badge and the background colour. It then attaches a
 * ReplyClickListener. Inside the login action, that listener either shows a tip for a type "1"
 * reply or opens the reply dialog quoting this post, unless the blocked dialog takes over first.
 */
package com.dratetia.libraries.clcommunity.ui.detail.provider

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.dratetia.FloorReply
import com.dratetia.libraries.clcommunity.widget.dialog.CommunityBlockedDialog
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity
import com.dratetia.support.clchelunhelper.util.LoginUtils

internal object ReplyPostBinder {

    fun bind(holder: ReplyPostHolder, reply: FloorReply) {
        holder.userHead.bindUser(reply.user, reply.model, reply.isAuth)
        // Null or empty content falls back to placeholder text, so the content view is not left
        // blank.
        holder.content.text = if (TextUtils.isEmpty(reply.model.content)) {
            "不支持的展示类型"
        } else {
            reply.model.content
        }
        // Only type "1" replies are marked selected, and that is the same type the click handler
        // refuses to reply to.
        holder.content.isSelected = reply.model.type == "1"

        // 抢沙发标签
        if (reply.isSofaTie && "1" == reply.model.oid) {
            // The badge needs both the sofa flag and an oid of exactly "1". In every other case it
            // is hidden with GONE, so it takes no layout space.
            holder.holdSofa.visibility = View.VISIBLE
        } else {
            holder.holdSofa.visibility = View.GONE
        }

        holder.itemView.setOnClickListener(ReplyClickListener(reply))

        // 我的引用使用引用背景色
        holder.itemView.run {
            setBackgroundColor(
                context.resources.getColor(
                    if (reply.isMyQuote) R.color.clcom_quote_bg else R.color.clcom_white
                )
            )
        }
    }

    private class ReplyClickListener(private val reply: FloorReply) : View.OnClickListener {

        override fun onClick(v: View) {
            // Everything below runs as the action handed to LoginUtils.loginWithAction with the
            // tapped view's context.
            LoginUtils.loginWithAction(v.context) {
                if (reply.model.type == "1") {
                    Tips.showMessage(v.context, "此评论已被删除")
                } else {
                    // The view's context must be a FragmentActivity, because it is cast directly
                    // to reach the fragment manager.
                    val activity: FragmentActivity = v.context as FragmentActivity
                    // A true result means the blocked dialog is handling the tap, so the reply
                    // screen is not opened.
                    if (CommunityBlockedDialog.showIfAllowed(v.context, activity.supportFragmentManager)) {
                        return@loginWithAction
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
    }
}
