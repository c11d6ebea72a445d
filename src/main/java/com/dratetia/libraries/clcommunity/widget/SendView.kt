/*
 * Renders the bottom action bar of a topic detail screen: comment, share, like and favorite
 * counters plus a reply input, with taps routed to the matching actions. bind() pulls three
 * activity-scoped view models and observes the topic detail, which fills forumTopic and the
 * counters. Like and favorite taps then change forumTopic locally and ask the view models to
 * persist the change. Sharing takes two steps: a tap sets a flag and requests the share
 * configuration, and the share observer consumes the result once. EventBus registration follows
 * window attach and detach, and a floating tip can be shown above the comment counter.
 */
package com.dratetia.libraries.clcommunity.widget

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.event.ReservedEvent
import com.dratetia.libraries.clcommunity.event.TopicInfo
import com.dratetia.libraries.clcommunity.extra.mvvm.OffNullObserver
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.ShareConfigurationModel
import com.dratetia.libraries.clcommunity.router.EventLogger
import com.dratetia.libraries.clcommunity.ui.detail.helper.TopicActionHelper
import com.dratetia.libraries.clcommunity.ui.detail.vm.ManagerViewModel
import com.dratetia.libraries.clcommunity.ui.detail.vm.ShareViewModel
import com.dratetia.libraries.clcommunity.ui.detail.vm.TopicViewModel
import com.dratetia.libraries.clcommunity.utils.LoginHelper
import com.dratetia.libraries.clcommunity.utils.NumberFormatter
import com.dratetia.libraries.clcommunity.utils.TipPrefs
import com.dratetia.libraries.clinfo.widget.CommunityBlockedDialog
import com.dratetia.support.clchelunhelper.reply.SendTopicDialogActivity
import com.dratetia.support.clchelunhelper.util.LoginUtils
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ViewUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * bind() must run before any click, because the lateinit view models are only assigned there. The
 * hosting context must be a FragmentActivity, since the click handlers cast it.
 */
class SendView : RelativeLayout, View.OnClickListener {

    private lateinit var hostContext: Context
    private lateinit var shareView: TextView
    private lateinit var admireView: TextView
    private lateinit var commentView: TextView
    private lateinit var sendInput:TextView
    private lateinit var favoriteView: TextView
    private lateinit var zanLayout: View
    /**
     * Inflated on first use without being attached here; showTopicFloat adds it to the activity's
     * decor view, so it floats above the whole window.
     */
    private val topicFloatView: View by lazy { LayoutInflater.from(context).inflate(R.layout.clcom_topic_assistant_prompt, this, false) }

    /**
     * Null until the topic detail observer fires, so taps made before that do nothing.
     */
    private var forumTopic: ForumTopicModel? = null
    private lateinit var viewModel: ManagerViewModel
    private lateinit var shareViewModel: ShareViewModel
    private lateinit var topicViewModel: TopicViewModel
    private var actionHelper: TopicActionHelper? = null
    /**
     * Called only when an un-admired topic is liked, so it must be assigned before that can
     * happen.
     */
    lateinit var onLike: ((View) -> Unit)
    /**
     * Kept from bind() and forwarded to the admire request and the reply screen.
     */
    private var pushFrom: String? = null
    /**
     * Set when share is tapped and cleared once the share observer has used the configuration, so
     * other emissions of share do not trigger sharing.
     */
    private var sharing = false

    /**
     * Inflates the bar layout and wires every control except the comment counter, whose listener
     * is set in bind().
     */
    @JvmOverloads
    constructor(mCtx: Context, set: AttributeSet? = null, defStyleAttr: Int = 0) : super(mCtx, set, defStyleAttr) {
        hostContext = mCtx
        View.inflate(context, R.layout.clcom_row_send_view, this)
        commentView = findViewById(R.id.tvComment)
        admireView = findViewById(R.id.tvAdmire)
        shareView = findViewById(R.id.tvShare)
        zanLayout = findViewById(R.id.zan_layout)
        sendInput = findViewById(R.id.send_input_et)
        favoriteView = findViewById(R.id.tvLike)


        sendInput.hint = "写评论..."

        shareView.setOnClickListener(this)
        admireView.setOnClickListener(this)
        sendInput.setOnClickListener(this)
        favoriteView.setOnClickListener(this)
    }

    fun setInputHint(content: String) {
        sendInput.hint=content
    }

    /**
     * Returns early when the state is unchanged, so a repeated toggle never counts twice. The
     * count is parsed with a fallback of 0 and clamped at 0. For example, "12" liked becomes 13,
     * while "0" unliked gives -1, which is clamped to 0 and shown as the label.
     */
    private fun updateAdmire(is_admire: Int) {
        if (forumTopic?.is_admire == is_admire) {
            return
        }

        var admires = forumTopic?.admires?.toIntOrNull() ?: 0
        admires += if (is_admire == 1) 1 else -1
        if (admires < 0) admires = 0
        forumTopic?.admires = admires.toString()
        forumTopic?.is_admire = is_admire

        setZanImageResource(is_admire)
        // Runs after the model is updated, so the event carries the new count.
        postTopicInfo()

        admireView.text = forumTopic?.admires?.toIntOrNull()?.takeIf { it > 0 }?.let { NumberFormatter.instance.formatCount(it) } ?: "点赞"
        // Undoes the disabling done in onAdmireClick.
        admireView.isEnabled = true
    }

    fun bind(activity: FragmentActivity, from: String?) {

        viewModel = ViewModelProviders.of(activity).get(ManagerViewModel::class.java)
        topicViewModel = ViewModelProviders.of(activity).get(TopicViewModel::class.java)
        shareViewModel = ViewModelProviders.of(activity).get(ShareViewModel::class.java)
        topicViewModel.topicDetail.observe(activity, OffNullObserver { wrapper ->
            //绑定话题
            wrapper.model.let { m ->
                forumTopic = m
                // Each counter shows its formatted number, or the fallback label when the value is
                // zero, missing or non-numeric.
                commentView.text = m.posts?.toIntOrNull()?.takeIf { it > 0 }?.let { NumberFormatter.instance.formatCount(it) } ?: "评论"
                shareView.text = m.shares.takeIf { it > 0 }?.let { NumberFormatter.instance.formatCount(it) } ?: "分享"
                admireView.text = m.admires?.toIntOrNull()?.takeIf { it > 0 }?.let { NumberFormatter.instance.formatCount(it) } ?: "点赞"
                admireView.isSelected = m.is_admire == 1
                setTopicType(m.type.toString())

                // PK-type topics hide the like area and use a debate hint in place of the default.
                if (ForumTopicModel.isPkType(m.type)) {
                    zanLayout.visibility = View.GONE
                    sendInput.hint="不服来辩啊"
                }

                favoriteView.text = forumTopic?.favorites?.toIntOrNull()?.takeIf { it > 0 }?.let { NumberFormatter.instance.formatCount(it) }
                        ?: "收藏"
                favoriteView.isSelected = forumTopic?.is_favorited == 1
            }
        })

        shareViewModel.share.observe(activity, Observer<ShareConfigurationModel> {
            if (sharing) {
                actionHelper?.shareTopicWithImage(forumTopic, it)
                sharing = false
            }
        })

        // Observed with an empty body, so any work happens only inside the observer itself.
        topicViewModel.extraInfo.observe(activity, OffNullObserver {})

        actionHelper = TopicActionHelper(activity)
        pushFrom = from
        // Replaces tapping the comment counter with a close request to the topic view model.
        commentView.setOnClickListener { topicViewModel.requestClose() }

    }

    /**
     * Applies the same parse, add or subtract and clamp rules as updateAdmire, but with no early
     * return for an unchanged state.
     */
    private fun updateFavorite(is_favorited: Int) {
        var favorite = forumTopic?.favorites?.toIntOrNull() ?: 0
        favorite += if (is_favorited == 1) 1 else -1
        if (favorite < 0) favorite = 0
        forumTopic?.favorites = favorite.toString()
        forumTopic?.is_favorited = is_favorited

        favoriteView.isSelected = is_favorited == 1
        favoriteView.text = forumTopic?.favorites?.toIntOrNull()?.takeIf { it > 0 }?.let { NumberFormatter.instance.formatCount(it) }
                ?: "收藏"
    }

    /**
     * A type that does not parse as a number is treated as 0 and leaves the bar visible. For
     * example, "33" (0x21) has bit 0x20 set, so the whole bar is hidden and the input disabled.
     */
    fun setTopicType(typeS: String) {
        var type = typeS.toIntOrNull()
        if (type==null){
            type=0
        }
        if ((type and 0x20) > 0) {
            sendInput.isEnabled = false
            visibility = View.GONE //类型标志 0x20：隐藏评论栏
        } else {
            sendInput.isEnabled = true
            visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvShare -> {
                // Share only starts once a topic with a tid is bound.
                forumTopic?.tid?.let { sharing = true;shareViewModel.loadShare(it) }
            }
            R.id.tvAdmire -> {
                onAdmireClick(v)
                EventLogger.logEvent(v.context, "390_ContentDetail", "点赞")

            }
            R.id.send_input_et -> {
                EventLogger.logEvent(v.context, "390_ContentDetail", "评论")
                openReply()
            }
            R.id.tvLike -> {
                EventLogger.logEvent(v.context, "390_ContentDetail", "收藏")
                onFavoriteClick()
            }
        }
    }

    /**
     * Sends the pre-toggle favorite state to requestLike, then flips it locally (0 becomes 1, 1
     * becomes 0) without waiting for a result.
     */
    private fun onFavoriteClick() {
        LoginUtils.loginWithAction(context) {
            if (!CommunityBlockedDialog.showIfConnected(context, (context as FragmentActivity).supportFragmentManager)) {
                forumTopic?.let { m ->
                    topicViewModel.requestLike(Pair(m.tid, m.is_favorited))
                    val favorite = 1 - m.is_favorited
                    updateFavorite(favorite)
                }
            }
        }
    }

    /**
     * The hint depends on the topic type: PK topics get a debate prompt, topics with bit 0x100 get
     * the comment prompt, and all others get the answer prompt.
     */
    private fun openReply() {
        LoginHelper.checkLogin(hostContext) {
            if (!com.dratetia.libraries.clcommunity.widget.dialog.CommunityBlockedDialog.showIfAllowed(hostContext, (hostContext as FragmentActivity).supportFragmentManager)) {
                forumTopic?.let { m ->
                    val hint = when {
                        (ForumTopicModel.isPkType(forumTopic?.type ?: 0)) -> "不服啊来辩啊"
                        (m.type and 0x100) > 0 -> "写评论..."
                        else -> "写回答..."
                    }
                    SendTopicDialogActivity.startWithPush(hostContext as Activity, m.tid
                            , forumName = m.forum_name, clickType = 0, sendTopicType = 2, push_from = pushFrom ?: ""
                            , sendHint = hint)
                }
            }
        }
        // Runs outside the login callback, so the tip is dismissed even when login or the blocked
        // check stops the reply.
        dismissFloat()

    }

    /**
     * The like button is disabled while the toggle is applied, and updateAdmire re-enables it. The
     * request direction follows the current state: an admired topic is un-admired, otherwise
     * onLike runs and then admireTopic is called.
     */
    private fun onAdmireClick(v: View) {
        LoginHelper.checkLogin(v.context) {
            if (!com.dratetia.libraries.clcommunity.widget.dialog.CommunityBlockedDialog.showIfAllowed(v.context, (v.context as FragmentActivity).supportFragmentManager)) {
                admireView.isEnabled = false
                forumTopic?.let { m ->
                    if (m.is_admire == 1) {
                        viewModel.unadmireTopic(m.tid)
                    } else {
                        onLike(v)
                        viewModel.admireTopic(m.tid, pushFrom)
                    }
                    val admire = 1 - m.is_admire
                    updateAdmire(admire)
                    m.is_admire = admire
                }
            }
        }
    }

    /**
     * Publishes the topic id and its updated like count on the default EventBus so that other
     * subscribers can sync.
     */
    fun postTopicInfo() {
        val info = TopicInfo()
        info.type = 3002
        info.content = forumTopic?.tid
        info.source = forumTopic?.admires //点赞数
        EventBus.getDefault().post(info)
    }

    /**
     * Registration is paired with unregistration in onDetachedFromWindow, so ReservedEvent is
     * received only while the view is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
        stopAnimator()
    }

    /**
     * Any ReservedEvent opens the reply flow, which still goes through the login and blocked
     * checks.
     */
    @Subscribe
    fun onEvent(event: ReservedEvent) {
        openReply()
    }

    private fun setZanImageResource(i: Int) {
        admireView?.run {
            this.isSelected = i == 1
        }
    }

    private var floatAnimator: ValueAnimator? = null

    /**
     * Skips the tip when TipPrefs says not to show it or when it is already attached. The add,
     * position and animation steps are deferred with post.
     */
    fun showTopicFloat() {
        if (!TipPrefs.shouldShowHotReplyTip(context)) return
        if (topicFloatView.parent != null) return
        post {
            ((context as? Activity)?.window?.decorView as? ViewGroup)?.addView(topicFloatView)
            topicFloatView.setOnClickListener { dismissFloat() }
            updateFloatPosition()
            startFloatAnimation()
        }
    }

    /**
     * Centers the tip horizontally over the comment counter and keeps it on screen. For example, a
     * counter at x=100 that is 60 wide, with a tip 200 wide, gives 100+(60-200)/2=30. A negative x
     * becomes 10dp, and x=950 on a 1080-wide screen becomes 880. The tip sits its own height plus
     * 5px above this bar.
     */
    private fun updateFloatPosition() {
        //计算top
        val location = IntArray(2)
        commentView.getLocationInWindow(location)
        val width = ViewUtils.getViewWidth(topicFloatView)
        val height = ViewUtils.getViewHeight(topicFloatView)
        var x = location[0] + (commentView.width - width) / 2
        val metrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
        if (x < 0) {
            x = DensityUtils.dpToPx(10f)
        } else if (metrics.widthPixels - x < width) {
            x = metrics.widthPixels - width
        }
        //y
        val location1 = IntArray(2)
        getLocationInWindow(location1)
        topicFloatView.x = x.toFloat()
        topicFloatView.y = (location1[1] - height - 5).toFloat()
    }

    /**
     * Stops the animation, detaches the tip and records the dismissal through TipPrefs.
     */
    private fun dismissFloat() {
        stopAnimator()
        (topicFloatView.parent as? ViewGroup)?.removeView(topicFloatView)
        TipPrefs.dismissHotReplyTip(context)
    }

    /**
     * Bobs the tip between +10 and -10 px around its current y, with one cycle every 1000ms,
     * repeating indefinitely. startY is captured after positioning, so the offsets stay relative
     * to the computed spot.
     */
    private fun startFloatAnimation() {
        stopAnimator()
        floatAnimator = ValueAnimator.ofFloat(10f, -10f, 10f)
        floatAnimator?.repeatCount = ValueAnimator.INFINITE
        floatAnimator?.duration = 1000
        floatAnimator?.start()
        val startY = topicFloatView.y
        floatAnimator?.addUpdateListener {
            topicFloatView.y = startY + it.animatedValue as Float
        }
    }

    /**
     * Cancels the animation, drops its listeners and resets the tip to its computed position. That
     * position lookup casts the context to Activity.
     */
    private fun stopAnimator() {
        floatAnimator?.cancel()
        floatAnimator?.removeAllUpdateListeners()
        updateFloatPosition()
    }

}
