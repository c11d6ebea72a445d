/*
 * A full-screen overlay that offers three publish options (question, video, topic) above a mask:
 * expand() shows the mask and animates the content panel in, and collapse() hides both and then
 * calls onRep. The caller has to assign onRep before anything can collapse, and should call
 * bindPubish before an option is tapped, because the launchers read that state only at click time.
 * Each option tap collapses the overlay first, then runs a login check. Whether the user is
 * already logged in or logs in through the listener, a community-blocked check runs next, and the
 * publisher opens only when that check reports no block. The view's context must be a
 * FragmentActivity, because the blocked dialog needs its fragment manager.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.widget

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import cn.branonex.violationqueryverycool.R
import cn.branonex.violationqueryverycool.app.EventLogger
import cn.branonex.violationqueryverycool.model.forum.Pubish
import cn.branonex.violationqueryverycool.ui.tab_forum.TopicSendLauncher
import cn.branonex.violationqueryverycool.utils.LoginUtils
import cn.branonex.violationqueryverycool.widget.customdialog.CommunityBlockedDialog
import com.branonex.libries.topic.RecordActivity
import com.google.gson.Gson

/**
 * 发帖入口的展开布局
 */
class IssueExpandView(context: Context) : FrameLayout(context) {
    private val contentLayout: RelativeLayout
    private val maskView: View

    private var publishInfo: Pubish? = null
    private var isAnonymous = false
    private var isVisibleToAll = false
    private var isFromCommunity = false

    /**
     * Lateinit: any collapse, including from the mask or the close button, throws if this is still
     * unassigned.
     */
    lateinit var onRep: () -> Unit

    init {
        inflate(context, R.layout.layout_issued_expand, this)

        contentLayout = this.findViewById(R.id.rl_content1)
        maskView = this.findViewById(R.id.rl_mask1)

        maskView.setOnClickListener { collapse() }
        // The panel gets a no-op listener so taps inside it are consumed by the panel and do not
        // close the overlay.
        contentLayout.setOnClickListener(EmptyClickListener)
        this.findViewById<View>(R.id.tv_pose)
            .setOnClickListener {
                // Every option collapses first, then runs its login-gated action, then logs the
                // shared publish-click event.
                collapse()
                onQuestionClicked(it)
                trackPublishClick(it.context)
            }
        this.findViewById<View>(R.id.tv_video)
            .setOnClickListener {
                collapse()
                onVideoClicked(it)
                trackPublishClick(it.context)
            }
        this.findViewById<View>(R.id.tv_topic)
            .setOnClickListener {
                collapse()
                onTopicClicked(it)
                trackPublishClick(it.context)
            }
        this.findViewById<View>(R.id.iv_close)
            .setOnClickListener { collapse() }
    }

    /**
     * Only stores the values; they are read when an option is tapped, so a later bind replaces
     * what the next launch uses.
     */
    fun bindPubish(
        pubish: Pubish?,
        isAnonymous: Boolean,
        isVisibleToAll: Boolean,
        isFromCommunity: Boolean
    ) {
        this.publishInfo = pubish
        this.isAnonymous = isAnonymous
        this.isVisibleToAll = isVisibleToAll
        this.isFromCommunity = isFromCommunity
    }

    private fun collapse(animate: Boolean = true) {
        maskView.visibility = View.GONE
        if (animate) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.rep_issue)
            contentLayout.animation = animation
        }
        contentLayout.visibility = View.GONE
        // Runs on every collapse, whether started by the mask, the close button, an option or
        // collapseIfExpanded.
        onRep()
    }

    fun onTopicClicked(view: View) {
        // The blocked-check-then-open step appears twice: it runs when checkLogin returns true,
        // and again from the listener's success callback.
        if (LoginUtils.getInstance().checkLogin(view.context, object : LoginUtils.OnLoginListener() {
                override fun success() {
                    // The cast throws ClassCastException if the view's context is not a
                    // FragmentActivity.
                    if (!CommunityBlockedDialog.showIfBlocked(view.context, (view.context as FragmentActivity).supportFragmentManager)) {
                        openTopicPublish(view)
                    }
                }
            })) {
            if (!CommunityBlockedDialog.showIfBlocked(view.context, (view.context as FragmentActivity).supportFragmentManager)) {
                openTopicPublish(view)
            }
        }
        // Logged on every tap, whatever the login or blocked outcome.
        EventLogger.logEventWithKey(view.context, "738_community", "发帖-帖子")
    }

    fun onVideoClicked(view: View) {
        if (LoginUtils.getInstance().checkLogin(view.context, object : LoginUtils.OnLoginListener() {
                override fun success() {
                    if (!CommunityBlockedDialog.showIfBlocked(view.context, (view.context as FragmentActivity).supportFragmentManager)) {
                        openVideoRecord(view)
                    }
                }
            })) {
            if (!CommunityBlockedDialog.showIfBlocked(view.context, (view.context as FragmentActivity).supportFragmentManager)) {
                openVideoRecord(view)
            }
        }
    }

    fun onQuestionClicked(view: View) {
        if (LoginUtils.getInstance().checkLogin(view.context, object : LoginUtils.OnLoginListener() {
                override fun success() {
                    if (!CommunityBlockedDialog.showIfBlocked(view.context, (view.context as FragmentActivity).supportFragmentManager)) {
                        openQuestionPublish(view)
                    }
                }
            })) {
            if (!CommunityBlockedDialog.showIfBlocked(view.context, (view.context as FragmentActivity).supportFragmentManager)) {
                openQuestionPublish(view)
            }
        }
        EventLogger.logEventWithKey(view.context, "738_community", "发帖-问答")
    }

    /**
     * With no bound publishInfo, every tag argument is null.
     */
    private fun openTopicPublish(view: View) {
        val fid = publishInfo?.fid
        val name = publishInfo?.plate_name
        val topicTag = publishInfo?.feature_id
        val selectedTagName = publishInfo?.tag
        TopicSendLauncher.sendWithTags(
            view.context,
            fid,
            name,
            topicTag,
            selectedTagName,
            isAnonymous,
            isVisibleToAll
        )
    }

    private fun openVideoRecord(view: View) {
        // An empty string is passed when nothing was bound. Otherwise the bound model is
        // serialized whole to JSON.
        var result = ""
        if (publishInfo != null) {
            result = Gson().toJson(publishInfo)
        }
        RecordActivity.start(view.context, result)
    }

    private fun openQuestionPublish(view: View) {
        val fid = publishInfo?.fid
        val name = publishInfo?.plate_name
        val topicTag = publishInfo?.feature_id
        val selectedTagName = publishInfo?.tag
        // This launcher receives isFromCommunity in the position where the topic launcher receives
        // isVisibleToAll.
        TopicSendLauncher.sendJiWen(
            view.context,
            fid,
            name,
            topicTag,
            selectedTagName,
            isAnonymous,
            isFromCommunity
        )
    }

    fun trackPublishClick(context: Context) {
        EventLogger.logEventWithKey(context, "738_community", "发帖点击")
    }

    /**
     * Returns true only if the mask was showing and has now been collapsed, so the caller can tell
     * whether the event was handled here.
     */
    fun collapseIfExpanded(): Boolean {
        return if (maskView.visibility == View.VISIBLE) {
            collapse()
            true
        } else {
            false
        }
    }

    /**
     * Unlike collapse, expanding does not invoke onRep.
     */
    fun expand() {
        maskView.visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(context, R.anim.expand_issue)
        contentLayout.animation = animation
        contentLayout.visibility = View.VISIBLE
    }

    fun setContentBottomMargin(bottomMargin: Int) {
        // Assumes the panel's parent is a RelativeLayout. Assigning the params back makes the new
        // margin take effect.
        val params = contentLayout.layoutParams as RelativeLayout.LayoutParams
        params.bottomMargin = bottomMargin
        contentLayout.layoutParams = params

    }
}
