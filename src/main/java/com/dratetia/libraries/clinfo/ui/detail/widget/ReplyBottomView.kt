/*
 * A clickable bar at the bottom of the detail screen that opens the reply dialog for a topic.
 * After a login check and the blocked-community check, it starts SendTopicDialogActivity with an
 * empty tip and send type 7. setTid must be called before the first tap, and the view must sit in
 * a FragmentActivity.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.widget.CommunityBlockedDialog
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity
import com.dratetia.support.clchelunhelper.util.LoginUtils

/**
 * 详情底部点击写评论区域
 */
class ReplyBottomView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
)
    : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Lateinit, so a tap before setTid throws UninitializedPropertyAccessException.
     */
    private lateinit var tid: String

    init {
        inflate(context, R.layout.ci_reply_bottom, this)
        // The whole view is the tap target. Any code inside runs only after the login check
        // passes.
        setOnClickListener {
            LoginUtils.loginWithAction(context) {
                val manager = (context as FragmentActivity).supportFragmentManager
                // When the blocked dialog is shown, no reply screen opens.
                if (CommunityBlockedDialog.showIfConnected(context, manager)) {
                    return@loginWithAction
                }
                SendTopicDialogActivity.Launcher.startDefault(
                    context as Activity,
                    tid,
                    tipsMsg = "",
                    sendTopicType = 7
                )
            }
        }
    }

    fun setTid(tid: String) {
        this.tid = tid
    }
}
