/*
 * Handles a tap on a reply row. After the login check succeeds, a deleted reply only shows a tip,
 * and a blocked user only gets the blocked dialog. Any other case opens the reply composer,
 * quoting the tapped reply.
 */
package com.dratetia.libraries.clcommunity.ui.provider

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyUserPair
import com.dratetia.libraries.clcommunity.utils.LoginHelper
import com.dratetia.libraries.clcommunity.widget.dialog.CommunityBlockedDialog
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity

internal class ReplyClickListener(private val pair: ReplyUserPair) : View.OnClickListener {
    override fun onClick(view: View) {
        LoginHelper.checkLogin(view.context, object : LoginHelper.LoginCallback {
            override fun loginSuccess() {
                // A type of "1" marks a deleted reply, so the tap stops at a tip instead of
                // opening the composer.
                if (pair.model.type == "1") {
                    Tips.showTip(view.context, "此回复已被删除")
                    return
                }

                // The view's context is cast to FragmentActivity here and to Activity below, so
                // this listener only works on rows hosted in a FragmentActivity.
                if (CommunityBlockedDialog.showIfAllowed(
                        view.context,
                        (view.context as FragmentActivity).supportFragmentManager
                    )
                ) {
                    return
                }

                // The reply's pid is passed as the quoted post. A null user gives an empty nick in
                // the hint text.
                SendTopicDialogActivity.startDefault(
                    view.context as Activity,
                    pair.model.tid,
                    quoteId = pair.model.pid,
                    tipsMsg = "回复${pair.user?.nick.orEmpty()}",
                    clickType = 0,
                    sendTopicType = 2
                )
            }
        })
    }
}
