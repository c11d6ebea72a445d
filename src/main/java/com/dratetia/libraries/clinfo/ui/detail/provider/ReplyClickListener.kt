/*
 * Handles taps on a reply row: behind the login gate it refuses deleted replies with a tip, stops
 * if the blocked dialog was shown, and otherwise opens the reply composer quoting this reply's
 * pid.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyHolder
import com.dratetia.libraries.clinfo.widget.CommunityBlockedDialog
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity
import com.dratetia.support.clchelunhelper.util.LoginUtils

internal class ReplyClickListener(private val replyHolder: ReplyHolder) : View.OnClickListener {

    override fun onClick(v: View) {
        LoginUtils.loginWithAction(v.context) {
            if (replyHolder.model.type == "1") {
                // 此回复已删除
                Tips.show(v.context, "此回复已被删除")
                return@loginWithAction
            }
            // Both this check and the composer launch cast the view's context to FragmentActivity,
            // so the row must sit inside one or a ClassCastException follows.
            if (CommunityBlockedDialog.showIfConnected(v.context, (v.context as FragmentActivity).supportFragmentManager)) {
                return@loginWithAction
            }
            // A null nick leaves the name out of the hint.
            SendTopicDialogActivity.startDefault(v.context as FragmentActivity, replyHolder.model.tid,
                    quoteId = replyHolder.model.pid,
                    tipsMsg = "回复${replyHolder.user?.nick ?: ""}",
                    sendTopicType = 7)
        }
    }
}
