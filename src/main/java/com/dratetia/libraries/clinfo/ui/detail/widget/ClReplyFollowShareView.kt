/*
 * A bottom bar for a topic detail screen with a reply-count badge on the comment icon, an admire
 * toggle with its own count badge, and a share icon the host wires up itself. Call setViewModel
 * (with a Fragment or an Activity) before any click, because the view models are lateinit, and
 * call setTopic to fill in the state. Tapping admire checks login and blocked status, sends a
 * request through CIBaseManagerViewModel and flips the state locally at once. When countLiveData
 * later emits a status, changeAdmire runs again but returns early if that status already matches.
 */
package com.dratetia.libraries.clinfo.ui.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.ui.detail.helper.TopicShareHelper
import com.dratetia.libraries.clinfo.ui.detail.vm.CIBaseManagerViewModel
import com.dratetia.libraries.clinfo.ui.detail.vm.CIInfoViewModel
import com.dratetia.libraries.clinfo.ui.detail.vm.CITopicReplyViewModel
import com.dratetia.libraries.clinfo.utils.NumberTimeFormatter
import com.dratetia.libraries.clinfo.widget.CommunityBlockedDialog
import com.dratetia.support.clchelunhelper.event.AdmireTopicEvent
import com.dratetia.support.clchelunhelper.model.forum.TopicModel
import com.dratetia.support.clchelunhelper.user.UserEvent
import com.dratetia.support.clchelunhelper.util.LoginUtils
import org.greenrobot.eventbus.EventBus
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

class ClReplyFollowShareView : FrameLayout,View.OnClickListener {

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * Public so the host can reach it; it is also the view the reply badge is bound to.
     */
    lateinit var mReplyLayout: View
    private lateinit var mAdmireBottom: ImageView
    lateinit var ivShare: ImageView
    private var topic: TopicModel? = null

    private var replyBadge: Badge? = null
    private lateinit var admireBadge: Badge
    private lateinit var viewModelCIBase: CIBaseManagerViewModel
    private lateinit var topicReplyViewModel: CITopicReplyViewModel
    /**
     * Created from the host activity in setViewModel but never read in this class.
     */
    private var detailHelper: TopicShareHelper? = null
    private lateinit var infoViewModel: CIInfoViewModel

    private fun initViews() {
        View.inflate(context, R.layout.clinfo_view_reply_follow_share, this)
        mReplyLayout = findViewById(R.id.comment_icon_iv)
        mAdmireBottom = findViewById(R.id.zan_icon_iv)
        ivShare = findViewById(R.id.ivShare)
        mAdmireBottom.setOnClickListener(this)
    }

    fun setViewModel(fragment: Fragment) {
        viewModelCIBase = ViewModelProviders.of(fragment).get(CIBaseManagerViewModel::class.java)
        topicReplyViewModel = ViewModelProviders.of(fragment).get(CITopicReplyViewModel::class.java)
        infoViewModel = ViewModelProviders.of(fragment).get(CIInfoViewModel::class.java)

        // Runs for every non-null emission. AdmireTopicEvent is posted even when changeAdmire
        // returns early because the status is unchanged.
        viewModelCIBase.countLiveData.observe(fragment, Observer {
            it ?: return@Observer
            changeAdmire(it)
            topic?.run {
                EventBus.getDefault()
                    .post(AdmireTopicEvent(this.tid, it, this.admires))
            }
        })
        // With no attached activity the share helper stays null.
        fragment.activity?.run {
            detailHelper = TopicShareHelper(this)
        }
    }

    fun setViewModel(fragment: FragmentActivity) {
        viewModelCIBase = ViewModelProviders.of(fragment).get(CIBaseManagerViewModel::class.java)
        topicReplyViewModel = ViewModelProviders.of(fragment).get(CITopicReplyViewModel::class.java)
        infoViewModel = ViewModelProviders.of(fragment).get(CIInfoViewModel::class.java)

        viewModelCIBase.countLiveData.observe(fragment, Observer {
            it ?: return@Observer
            changeAdmire(it)
            topic?.run {
                EventBus.getDefault()
                    .post(AdmireTopicEvent(this.tid, it, this.admires))
            }
        })
        detailHelper = TopicShareHelper(fragment)
    }

    /**
     * Each call binds a new QBadgeView to mReplyLayout and replaces the stored reference.
     */
    private fun setReplyNum(replyNum: Int) {
        val badgeView = QBadgeView(context)
        replyBadge = badgeView
            .bindTarget(mReplyLayout)
            .setBadgeTextSize(8f, true)
            .setBadgeNumber(replyNum)
    }

    /**
     * Applies a new admire status (1 = admired) to the topic and the views. Example: admires "5"
     * with newStatus 1 becomes "6"; admires "0" with newStatus 0 goes to -1 and is clamped back to
     * 0.
     */
    private fun changeAdmire(newStatus: Int) {
        val oldStatus = topic?.is_admire()
        // Skips a repeated status so the count is not changed twice. A null topic gives a null
        // oldStatus and does not stop the update.
        if (oldStatus != null && newStatus == oldStatus) {
            return
        }
        var admires = NumberTimeFormatter.parseIntOrZero(topic?.admires)
        admires += if (newStatus == 1) 1 else -1
        if (admires < 0) {
            admires = 0
        }
        topic?.admires = admires.toString()
        topic?.set_admire(newStatus)
        setZanImageResource(newStatus)
        postAdmireEvent()

        val admiresTmp = NumberTimeFormatter.parseIntOrDefault(topic?.admires, 0)

        // Only values above 1000 are shown as 999; exactly 1000 is shown as 1000.
        setAdmireNum(if (admiresTmp > 1000) 999 else admiresTmp)
        // Turns the icon back on after onAdmireClick disabled it.
        mAdmireBottom.isEnabled = true
    }

    private fun setAdmireNum(count: Int) {
        // The admire badge is created on first use and reused after that.
        if (!this::admireBadge.isInitialized) {
            val badgeView = QBadgeView(context)
            admireBadge = badgeView
                .bindTarget(mAdmireBottom)
                .setBadgeTextSize(8f, true)
        }
        admireBadge.setBadgeNumber(count)
    }


    fun setTopic(topic: TopicModel) {
        this.topic = topic
        refreshViews()
    }


    private fun refreshViews() {
        topic?.run {
            mAdmireBottom.isSelected = is_admire() == 1
            setAdmireNum(NumberTimeFormatter.parseIntOrDefault(admires, 0))
            // A null or non-numeric posts value leaves the reply badge untouched.
            posts?.toIntOrNull()?.run {
                setReplyNum(this)
            }
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.zan_icon_iv){
            EventTracker.trackEvent(v.context, "804_flashnews_detail", "点赞")
            onAdmireClick(v)
        }
    }


    private fun onAdmireClick(view: View) {
        LoginUtils.loginWithAction(view.context) {
            // The context must be a FragmentActivity. If the blocked dialog is shown, the admire
            // action stops here.
            if (CommunityBlockedDialog.showIfConnected(view.context, (view.context as FragmentActivity).supportFragmentManager)) {
                return@loginWithAction
            }
            // Blocks repeated taps until changeAdmire turns the icon back on.
            mAdmireBottom.isEnabled = false
            topic?.run {
                // An admired topic calls loadList and an unadmired one calls loadDetail. Both are
                // read before the flip below.
                if (is_admire() == 1) {
                    viewModelCIBase.loadList(this.tid)
                } else {
                    viewModelCIBase.loadDetail(this.tid)
                }
                // Toggles between 0 and 1. changeAdmire already stores this status, so set_admire
                // on the next line writes the same value again.
                val newStatus = 1 - is_admire()
                changeAdmire(newStatus)
                set_admire(newStatus)
            }
        }
    }

    private fun postAdmireEvent() {
        val arg = UserEvent()
        // Posts type 3002 with the topic id as name, the count string as value and the admired
        // flag as selected.
        arg.type = 3002
        arg.name = topic?.tid
        arg.value = topic?.admires
        arg.selected =
            topic?.is_admire() == 1
        EventBus.getDefault().post(arg)
    }

    private fun setZanImageResource(status: Int) {
        mAdmireBottom.isSelected = status == 1
    }


}
