/*
 * A floating publish entry that shows a small icon and, for the ISSUE type, expands a menu panel
 * over a mask. onLayout records the measured sizes of the panel and the icon. Collapsing and
 * shrinking scale the panel down by the icon-to-panel size ratio, and expanding animates it back
 * to full size. The mask's visibility serves as the expanded flag. Each publish action goes
 * through LoginHelper.tryLogin and CommunityBlockedDialog before launching, using the pubish
 * config first and fid/fName as the fallback.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.widget

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.router.EventLogger
import com.dratetia.libraries.clcommunity.router.TopicLauncher
import com.dratetia.libraries.clcommunity.utils.LoginHelper
import com.dratetia.libraries.clcommunity.widget.dialog.CommunityBlockedDialog
import com.dratetia.support.clutils.util.DeviceInfo
import com.branonex.libries.topic.RecordActivity
import com.branonex.libries.topic.model.Pubish
import com.google.gson.Gson

class IssueEntryView @JvmOverloads constructor(
    context: Context
) : FrameLayout(context) {


    /**
     * These four sizes are overwritten from measured sizes on every onLayout, so values assigned
     * from outside last only until the next layout.
     */
    var expandedWidth: Int = 0

    var expandHeight: Int = 0

    var reduceTheWidth: Int = 0

    var reduceTheHeight: Int = 0

    var fid: String? = null
    var fName: String? = null

    var shouldOpenForumAfterSendTopic = false
    var shouldOpenQuestionHomeAfterSendQuestion = false

    /**
     * The setter swaps the icon and the visibility of the whole view. NO hides everything. ISSUE
     * falls into the else branch, whose icon tap expands the panel instead of publishing directly.
     */
    var smallViewType = SmallViewType.ISSUE
        set(value) {
            field = value
            when (value) {
                SmallViewType.QUIZ ->{
                    mReduceView.setImageResource(R.drawable.ic_quiz)
                    this.visibility = VISIBLE
                }
                SmallViewType.VOIDE ->{
                    mReduceView.setImageResource(R.drawable.ic_small_video)
                    this.visibility = VISIBLE
                }
                SmallViewType.TOPIC ->{
                    mReduceView.setImageResource(R.drawable.ic_post_topic)
                    this.visibility = VISIBLE
                }
                SmallViewType.NO -> {
                    this.visibility = GONE
                }
                else -> {
                    mReduceView.setImageResource(R.drawable.ic_main_issue)
                    this.visibility = VISIBLE
                }
            }
        }
    /**
     * When set, its fid and plate_name take priority over fid/fName field by field, because the
     * launches use `pubish?.fid ?: fid`.
     */
    private var pubish: Pubish? = null
    enum class SmallViewType{
        QUIZ,VOIDE,ISSUE,TOPIC,NO
    }
    private fun publishQuestion(view: View) {
        LoginHelper.tryLogin(context, object : LoginHelper.LoginCallback {
            override fun loginSuccess() {
                // The context must be a FragmentActivity or the cast throws. The launch happens
                // only when showIfAllowed returns false.
                if (!CommunityBlockedDialog.showIfAllowed(view.context, (view.context as FragmentActivity).supportFragmentManager)) {
                    TopicLauncher.openJiWenTopic(context, pubish?.fid ?:fid, pubish?.plate_name?:fName, pubish?.feature_id, pubish?.tag,shouldOpenQuestionHomeAfterSendQuestion)
                }
            }
        })
        // The event is logged outside the login callback, so it is recorded whether or not
        // loginSuccess ever runs.
        EventLogger.logEvent(view.context, "340_chelunhui_detail", "发帖-问答")
    }

    private fun publishVideo(view: View) {
        LoginHelper.tryLogin(context, object : LoginHelper.LoginCallback {
            override fun loginSuccess() {
                if (!CommunityBlockedDialog.showIfAllowed(view.context, (view.context as FragmentActivity).supportFragmentManager)) {
                    // The video flow receives the whole config as JSON. Without a config it builds
                    // one carrying only fid and plate_name.
                    val json = Gson().toJson(pubish?: Pubish().also { it.fid = fid;it.plate_name = fName })
                    RecordActivity.start(view.context,json)
                }
            }
        })
    }

    private fun publishTopic(view: View) {
        LoginHelper.tryLogin(context, object : LoginHelper.LoginCallback {
            override fun loginSuccess() {
                if (!CommunityBlockedDialog.showIfAllowed(view.context, (view.context as FragmentActivity).supportFragmentManager)) {
                    TopicLauncher.openNormalTopic(context, pubish?.fid ?:fid, pubish?.plate_name?:fName, pubish?.feature_id, pubish?.tag,shouldOpenForumAfterSendTopic)
                }
            }
        })
        EventLogger.logEvent(view.context, "340_chelunhui_detail", "发帖-帖子")
    }

    /**
     * This is an instant reset with no animation, so the next expand starts from the collapsed
     * scale. For example, a 300x200 panel and a 60x60 icon give scaleX 0.2 and scaleY 0.3.
     */
    private fun shrinkToIcon() {
        this.mExpandView.scaleX = reduceTheWidth.toFloat() / expandedWidth.toFloat()
        this.mExpandView.scaleY = reduceTheHeight.toFloat() / expandHeight.toFloat()
        this.mExpandView.alpha = 0f
        this.mExpandView.visibility = View.GONE
        this.mReduceView.visibility = View.VISIBLE
        this.mMaskView.visibility = View.GONE
    }

    /**
     * The start action makes the mask visible, which turns collapseIfExpanded and
     * collapseIfMaskVisible true for the whole 250 ms animation and after it.
     */
    private fun expand() {
        ViewCompat.animate(this.mExpandView)
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setDuration(250)
            .withStartAction {
                this.mReduceView.visibility = View.INVISIBLE
                this.mMaskView.visibility = View.VISIBLE
                this.mExpandView.visibility = View.VISIBLE
            }
            .start()
    }

    /**
     * The work is posted so the anchor view has its window position and measured height. The
     * container's layout params must be RelativeLayout.LayoutParams. For example, screen height
     * 1920, anchor top 1700 and height 120 give a bottomMargin of 100.
     */
    fun alignContainerAbove(view: View) {
        view.post {
            val location = IntArray(2)
            view.getLocationInWindow(location)
            val params = this.mContainer.layoutParams as RelativeLayout.LayoutParams
            // Line the container's bottom up with the bottom of the given view
            params.bottomMargin = DeviceInfo.getScreenHeight(this.context).minus(location[1]).minus(view.measuredHeight)
            this.mContainer.layoutParams = params
        }
    }

    /**
     * Visibility changes only when the fade ends, and only a target of exactly 1f counts as
     * visible.
     */
    private fun fadeReduceView(alpha: Float) {
        ViewCompat.animate(this.mReduceView)
            .alpha(alpha)
            .setDuration(500)
            .withEndAction {
                if (alpha == 1f) {
                    this.mReduceView.visibility = View.VISIBLE
                } else {
                    this.mReduceView.visibility = View.INVISIBLE
                }
            }
            .start()
    }

    /**
     * The mask is hidden at the start, so the collapse-if methods return false as soon as the
     * animation begins. The icon restarts at alpha 0 and fades to 1 over 500 ms, and until it
     * reaches 1 the ISSUE icon tap does not expand.
     */
    private fun collapse() {
        ViewCompat.animate(this.mExpandView)
            .scaleX(reduceTheWidth.toFloat() / expandedWidth.toFloat())
            .scaleY(reduceTheHeight.toFloat() / expandHeight.toFloat())
            .alpha(0f)
            .withStartAction {
                this.mReduceView.alpha = 0f
                this.mReduceView.visibility = View.VISIBLE
                this.mMaskView.visibility = View.GONE
                fadeReduceView(1f)
            }
            .withEndAction {
                this.mExpandView.visibility = View.GONE
            }
            .start()
    }

    /**
     * These sizes feed the scale ratios in shrinkToIcon, collapse and the initial setup posted
     * from init.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        this.expandedWidth = mExpandView.measuredWidth
        this.expandHeight = mExpandView.measuredHeight
        this.reduceTheWidth = mReduceView.measuredWidth
        this.reduceTheHeight = mReduceView.measuredHeight
    }

    /**
     * Returns true when a collapse was started, so the caller can tell whether its action was
     * consumed.
     */
    fun collapseIfExpanded(): Boolean {
        if (this.mMaskView.visibility == View.VISIBLE) {
            collapse()
            return true
        }
        return false
    }

    /**
     * Behaves the same as collapseIfExpanded, since both test the mask's visibility.
     */
    fun collapseIfMaskVisible(): Boolean {
        if (this.mMaskView.visibility == View.VISIBLE) {
            collapse()
            return true
        }
        return false
    }

    fun setForumInfo(fid: String?, fName: String?) {
        this.fid = fid
        this.fName = fName
    }

    fun setConfig(pubish : Pubish?){
        this.pubish = pubish
    }

    var mExpandView: View
    var mReduceView: ImageView
    var mClose: View
    var mMaskView: RelativeLayout
    var mContainer: RelativeLayout

    /**
     * The child views must be found right after inflation, because the setters and listeners below
     * use them.
     */
    init {
        View.inflate(context, R.layout.layout_issued, this)
        mExpandView = findViewById(R.id.cn_issue_big_)
        mReduceView = findViewById(R.id.iv_main_post)
        mClose = findViewById(R.id.iv_close)
        mMaskView = findViewById(R.id.rl_mask)
        mContainer = findViewById(R.id.rl_content)

        // This is deferred until after the first layout so onLayout has filled in the sizes. The
        // pivot sits at the panel's bottom-right corner, so scaling shrinks the panel toward that
        // corner.
        post {
            mExpandView.pivotX = (this.expandedWidth.toFloat())
            mExpandView.pivotY = (this.expandHeight.toFloat())
            mExpandView.scaleX = (this.reduceTheWidth.toFloat() / this.expandedWidth.toFloat())
            mExpandView.scaleY = (this.reduceTheHeight.toFloat() / this.expandHeight.toFloat())
            mExpandView.alpha = 0f
            mExpandView.visibility = View.GONE
        }

        // The container consumes taps so they do not fall through to the mask, whose listener
        // collapses the panel.
        this.mContainer.setOnClickListener(NoOpClickListener)
        // Each panel button first hides the panel and mask instantly, then starts its publish
        // flow.
        findViewById<View>(R.id.tv_pose).setOnClickListener {
            shrinkToIcon()
            publishQuestion(it)
        }
        findViewById<View>(R.id.tv_video).setOnClickListener {
            shrinkToIcon()
            publishVideo(it)
        }
        findViewById<View>(R.id.tv_topic).setOnClickListener {
            shrinkToIcon()
            publishTopic(it)
        }
        // QUIZ, VOIDE and TOPIC publish straight from the icon without showing the panel.
        mReduceView.setOnClickListener {
            when (smallViewType) {
                SmallViewType.QUIZ -> {
                    publishQuestion(it)
                }
                SmallViewType.VOIDE -> {
                    publishVideo(it)
                }
                SmallViewType.TOPIC -> {
                    publishTopic(it)
                }
                else -> {
                    // Ignores taps while the icon is still fading in after a collapse.
                    if (this.mReduceView.alpha == 1f) {
                        expand()
                    }
                }
            }
        }
        mClose.setOnClickListener {
            collapse()
        }
        this.mMaskView.setOnClickListener {
            collapse()
        }
    }
}
