/*
 * Handles a tap on a reply row, and all of its work runs only after LoginUtils has handled login.
 * A reply of type "1" only gets a deleted tip. Otherwise the blocked dialog is checked first, and
 * the reply composer opens quoting this reply only when no dialog was shown.
 */
package com.dratetia.libraries.clcommunity.ui.detail.provider.question

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clcommunity.model.dratetia.FloorReply
import com.dratetia.libraries.clcommunity.widget.dialog.CommunityBlockedDialog
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity
import com.dratetia.support.clchelunhelper.util.LoginUtils

internal class ReplyClickListener(private val model: FloorReply) : View.OnClickListener {

    override fun onClick(v: View) {
        LoginUtils.loginWithAction(v.context) {
            if (model.model.type == "1") {
                Tips.show(v.context, "此评论已被删除")
            } else if (!CommunityBlockedDialog.showIfAllowed(v.context,(v.context as FragmentActivity).supportFragmentManager)) {
                // The topic id and this reply's pid as quoteId tie the new reply to the quoted
                // one. The tip falls back to an empty nick when the user is null.
                SendTopicDialogActivity.startDefault(
                    (v.context as FragmentActivity),
                    model.model.tid,
                    quoteId = model.model.pid,
                    tipsMsg = "回复${model.user?.nick.orEmpty()}",
                    clickType = 0,
                    sendTopicType = 2
                )
            }
        }
    }
}
