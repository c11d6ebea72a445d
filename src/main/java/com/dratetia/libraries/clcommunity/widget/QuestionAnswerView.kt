/*
 * Shows the answer button for a topic and starts the reply flow when tapped. bind picks the look,
 * either the orange "抢答" style or the blue answer style from showAnswerState. It then sets a click
 * handler that requires login, checks the blocked state, and opens SendTopicDialogActivity. The
 * input hint depends on the topic type: the PK type first, then bit 8, then a default.
 */
package com.dratetia.libraries.clcommunity.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.widget.dialog.CommunityBlockedDialog
import com.dratetia.libraries.clui.text.CenterDrawableText
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity
import com.dratetia.support.clchelunhelper.util.LoginUtils

class QuestionAnswerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : CenterDrawableText(context, attrs, defStyleAttr) {

    fun bind(robAnswer: Boolean, topic: ForumTopicModel?, autoFocus: Boolean, pushFrom: String?) {
        if (robAnswer) {
            background = ContextCompat.getDrawable(context, R.drawable.cc_shape_orange_round_48)
            text = "抢答"
            setDrawable(ContextCompat.getDrawable(context, R.drawable.cc_question_answer))
        } else {
            showAnswerState()
        }

        setOnClickListener {
            LoginUtils.loginWithAction(context) {
                // 是否被封禁
                if (!CommunityBlockedDialog.showIfAllowed(context, (context as FragmentActivity).supportFragmentManager)) {
                    // With a null topic, a tap still goes through login and the block check but
                    // opens nothing.
                    if (topic != null) {
                        SendTopicDialogActivity.startWithSourceHint(context as FragmentActivity, topic.tid, null, topic.forum_name, null, null, 0, 2, 10001,
                                pushFrom?:"",
                                when {
                                    ForumTopicModel.isPkType(topic.type) -> "不服啊来辩啊"
                                    // Tests bit 8 (value 256). For example, a non-PK type of 256
                                    // gets "写评论...", and a type of 0 falls through to "写回答...".
                                    topic.type and (1 shl 8) > 0 -> "写评论..."
                                    else -> "写回答..."
                                },
                                topic.type,
                                autoFocus)
                    }
                }
            }
        }
    }

    /**
     * Public so callers can switch the button back to the blue answer look without rebinding the
     * click handler.
     */
    fun showAnswerState() {
        background = ContextCompat.getDrawable(context, R.drawable.cc_shape_blue_round_48)
        text = "我来回答"
        setDrawable(ContextCompat.getDrawable(context, R.drawable.cc_question_edit))
    }
}
