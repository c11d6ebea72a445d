/*
 * Renders a topic's bottom action bar (reply input plus share, admire and favorite counters) and
 * routes taps on it to view models and event-bus posts. setTopic stores the topic and fills every
 * counter from it; setViewModel must be called with the hosting FragmentActivity before any admire
 * tap, because managerViewModel is lateinit and onAdmireClick does not check it. Favorite and
 * share taps are ignored until then. Admire and favorite taps first pass a login gate and a
 * blocked-user dialog check, then flip the topic's flag and counter locally while a view model
 * sends the request. Admire results come back through countLiveData into applyAdmire, which also
 * posts update events.
 */
package com.dratetia.libraries.clinfo.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.model.base.BaseResponse
import com.dratetia.libraries.clinfo.ui.detail.helper.TopicShareHelper
import com.dratetia.libraries.clinfo.ui.detail.vm.CIBaseManagerViewModel
import com.dratetia.libraries.clinfo.ui.detail.vm.CIInfoViewModel
import com.dratetia.libraries.clinfo.ui.detail.vm.CITopicReplyViewModel
import com.dratetia.libraries.clinfo.ui.detail.vm.ShareViewModel
import com.dratetia.libraries.clcommunity.utils.CountFormatter
import com.dratetia.libraries.clinfo.utils.NumberTimeFormatter
import com.dratetia.libraries.clinfo.utils.OffNullObserver
import com.dratetia.support.clchelunhelper.event.AdmireTopicEvent
import com.dratetia.support.clchelunhelper.model.forum.TopicModel
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity
import com.dratetia.support.clchelunhelper.user.UserEvent
import com.dratetia.support.clchelunhelper.util.LoginUtils
import com.dratetia.support.clchelunhelper.util.NullSafeKt
import com.dratetia.support.sourcetracker.SourceTracker
import org.greenrobot.eventbus.EventBus

class SendView @JvmOverloads constructor(
        private val mCtx: Context,
        attr: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(mCtx, attr, defStyle), View.OnClickListener {

    /**
     * Null until setTopic runs; while null, taps on input, admire and favorite do nothing after
     * the login step, and share requests info for an empty id.
     */
    private var topic: TopicModel? = null
    private lateinit var inputView: TextView
    private lateinit var shareView: TextView
    private lateinit var admireView: TextView
    var tvComment: TextView
    private lateinit var likeView: TextView
    private lateinit var managerViewModel: CIBaseManagerViewModel
    private lateinit var shareViewModel: ShareViewModel
    private lateinit var topicViewModel: CITopicReplyViewModel
    private var detailHelper: TopicShareHelper? = null
    /**
     * Used as the tracking label for every tap and recorded again before the reply screen opens.
     */
    private var enterSource: String = ""
    private lateinit var viewModel: CIInfoViewModel

    init {
        inflate(context, R.layout.clinfo_row_send_view, this)
        // Reads the key that onInputClick records under, so a source from an earlier screen
        // carries into this one.
        val source = SourceTracker.getInstance().get("infoEnterSource")?.name
        // A missing entry leaves the label empty. A present but empty name falls back to the fixed
        // label in the second lambda.
        if (source == null) {
            enterSource = ""
        } else {
            NullSafeKt.ifNotEmptyString(source, {
                enterSource = it
            }) {
                enterSource = "820_media_newsdetail"
            }
        }
        inputView = findViewById(R.id.send_input_et)
        shareView = findViewById(R.id.tvShare)
        admireView = findViewById(R.id.tvAdmire)
        tvComment = findViewById(R.id.tvComment)
        likeView = findViewById(R.id.tvLike)
        shareView.setOnClickListener(this)
        admireView.setOnClickListener(this)
        inputView.setOnClickListener(this)
        likeView.setOnClickListener(this)
    }

    fun setHint(hint: String) {
        inputView.hint = hint
    }

    /**
     * Every view model is scoped to the activity, so other views in it that ask for the same
     * classes share these instances and their LiveData.
     */
    fun setViewModel(fragment: FragmentActivity) {
        managerViewModel = ViewModelProviders.of(fragment).get(CIBaseManagerViewModel::class.java)
        topicViewModel = ViewModelProviders.of(fragment).get(CITopicReplyViewModel::class.java)

        shareViewModel = ViewModelProviders.of(fragment).get(ShareViewModel::class.java)
        detailHelper = TopicShareHelper(fragment)

        viewModel = ViewModelProviders.of(fragment).get(CIInfoViewModel::class.java)

        val lifecycleOwner: LifecycleOwner = fragment
        // The observer posts AdmireTopicEvent even when applyAdmire returned early because the
        // flag already matched. Hence a result arriving after onAdmireClick's local flip is
        // announced without being counted twice.
        managerViewModel.countLiveData.observe(lifecycleOwner, Observer { admire ->
            admire?.let {
                applyAdmire(admire)
                topic?.let {
                    EventBus.getDefault().post(AdmireTopicEvent(it.tid, admire, it.admires))
                }
            }
        })
        topicViewModel.pairLiveData.observe(lifecycleOwner, OffNullObserver<Pair<String, String>> {
            // Shows the second value as the comment count; zero, negative or non-numeric text
            // leaves the field blank.
            tvComment.text = it.second?.toIntOrNull()?.takeIf { it > 0 }?.let {
                CountFormatter.formatCount(it.toString())
            } ?: ""
        })
        shareViewModel.detach(fragment)
        shareViewModel.shareInfo.observe(lifecycleOwner, OffNullObserver { info ->
            detailHelper?.share(info)
        })
        // The first value picks the share target: 1 goes to shareWeixin, 2 to shareWeixinCircle,
        // and any other value is ignored.
        shareViewModel.indexedShareInfo.observe(lifecycleOwner, OffNullObserver { pair ->
            when (pair.first) {
                2 -> {
                    detailHelper?.shareWeixinCircle(pair.second)
                }
                1 -> {
                    detailHelper?.shareWeixin(pair.second)
                }
            }
        })
        viewModel.likeResult.observe(lifecycleOwner, OffNullObserver<BaseResponse> { })
    }

    /**
     * 点赞操作
     * 0：取消点赞
     * 1：点赞
     */
    private fun applyAdmire(admire: Int) {
        // Skips the update when the topic already has this state. For example, with is_admire 1, a
        // repeated 1 changes nothing.
        if (topic != null && admire == topic!!.is_admire) {
            return
        }
        // Trace: admires "5" and admire 1 give 6, while admire 0 gives 4. A missing or non-numeric
        // count starts at 0, and the clamp below keeps 0 minus 1 at 0.
        var count = topic?.admires?.toIntOrNull() ?: 0
        count += if (admire == 1) 1 else -1
        if (count < 0) {
            count = 0
        }
        topic?.admires = count.toString()
        topic?.is_admire = admire
        admireView.isSelected = admire == 1
        // Runs after the topic fields are written, so the posted event carries the new count and
        // flag.
        postTopicUpdate()
        admireView.text = topic?.admires?.toIntOrNull()?.takeIf { it > 0 }?.let {
            CountFormatter.formatCount(it.toString())
        } ?: ""
        // Re-enables the button that onAdmireClick disabled before sending its request.
        admireView.isEnabled = true
    }

    private fun applyFavorite(favorited: Int) {
        // Uses the same arithmetic as applyAdmire but has no early return, so each call moves the
        // favorite count by one.
        var count = topic?.favorites?.toIntOrNull() ?: 0
        count += if (favorited == 1) 1 else -1
        if (count < 0) {
            count = 0
        }
        topic?.favorites = count.toString()
        topic?.is_favorited = favorited
        likeView.isSelected = favorited == 1
        likeView.text = topic?.favorites?.toIntOrNull()?.takeIf { it > 0 }?.let {
            CountFormatter.formatCount(it.toString())
        } ?: ""
    }

    fun setTopic(topic: TopicModel) {
        this.topic = topic
        refreshViews()
    }

    private fun refreshViews() {
        topic?.let { topic ->
            updateVisibility(topic.type.toString())
            admireView.text = topic.admires.toIntOrNull()?.takeIf { it > 0 }?.let {
                CountFormatter.formatCount(it.toString())
            } ?: ""
            tvComment.text = topic.posts?.toIntOrNull()?.takeIf { it > 0 }?.let {
                CountFormatter.formatCount(it.toString())
            } ?: ""
            shareView.text = topic.shares?.toIntOrNull()?.takeIf { it > 0 }?.let {
                CountFormatter.formatCount(it.toString())
            } ?: ""
            likeView.text = topic.favorites?.toIntOrNull()?.takeIf { it > 0 }?.let {
                CountFormatter.formatCount(it.toString())
            } ?: ""
            admireView.isSelected = (topic.is_admire == 1)
            likeView.isSelected = (topic.is_favorited == 1)
        }
    }

    private fun updateVisibility(type: String) {
        // Checks a single bit of the numeric type. For example, type 33 gives 33 and 32 = 32, so
        // the bar is hidden and input disabled, while type 1 gives 0 and the bar is shown.
        if (NumberTimeFormatter.parseIntOrZero(type) and 32 > 0) {
            inputView.isEnabled = false
            visibility = GONE
        } else {
            inputView.isEnabled = true
            visibility = VISIBLE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvShare -> {
                onShareClick()
            }
            R.id.tvAdmire -> {
                onAdmireClick(v)
            }
            R.id.send_input_et -> {
                onInputClick()
            }
            R.id.tvLike -> {
                toggleFavorite()
            }
        }
    }

    /**
     * 点赞
     */
    private fun toggleFavorite() {
        if (this::viewModel.isInitialized) {
            EventTracker.trackEvent(context, enterSource, "")
            LoginUtils.loginWithAction(context) {
                // The cast needs the view's context to be a FragmentActivity; a blocked-user
                // dialog ends the action before any request.
                if (CommunityBlockedDialog.showIfConnected(context, (context as FragmentActivity).supportFragmentManager)) {
                    return@loginWithAction
                }
                topic?.let { topic ->
                    viewModel.setLike(Pair(topic.tid, topic.is_favorited))
                    val favorite = 1 - topic.is_favorited
                    applyFavorite(favorite)
                }
            }
        }
    }

    private fun onShareClick() {
        if (this::shareViewModel.isInitialized) {
            EventTracker.trackEvent(context, enterSource, "")
            // Share results arrive asynchronously through the shareInfo and indexedShareInfo
            // observers set up in setViewModel.
            val tid = topic?.tid ?: ""
            shareViewModel.loadShareInfo(tid)
        }
    }

    private fun onInputClick() {
        EventTracker.trackEvent(context, enterSource, "")
        LoginUtils.loginWithAction(context) {
            if (CommunityBlockedDialog.showIfConnected(mCtx, (mCtx as FragmentActivity).supportFragmentManager)) {
                return@loginWithAction
            }
            topic?.let { topic ->
                SourceTracker.getInstance().recordSource("infoEnterSource", enterSource)
                SendTopicDialogActivity.startDefault(
                        mCtx as Activity,
                        topic.tid,
                        forumName = topic.forum_name,
                        sendTopicType = 7
                )
            }
        }
    }

    private fun onAdmireClick(view: View) {
        EventTracker.trackEvent(context, enterSource, "")
        LoginUtils.loginWithAction(view.context) {
            if (CommunityBlockedDialog.showIfConnected(view.context, (view.context as FragmentActivity).supportFragmentManager)) {
                return@loginWithAction
            }
            // Stays disabled until applyAdmire runs and turns it back on.
            admireView.isEnabled = false
            topic?.let { topic ->
                if (topic.is_admire == 1) {
                    managerViewModel.loadList(topic.tid)
                } else {
                    managerViewModel.loadDetail(topic.tid)
                }
                val admire = 1 - topic.is_admire
                // Called while is_admire still holds the old value, so the early-return check in
                // applyAdmire lets this update through.
                applyAdmire(admire)
                topic.is_admire = admire
            }
        }
    }

    private fun postTopicUpdate() {
        val admireInfo = UserEvent().apply {
            // The event carries the topic id, the current admire count and whether the topic is
            // admired, using the fixed type code shown.
            type = 3002
            name = topic?.tid
            value = topic?.admires
            selected = (topic?.is_admire == 1)
        }
        EventBus.getDefault().post(admireInfo)
    }

}
