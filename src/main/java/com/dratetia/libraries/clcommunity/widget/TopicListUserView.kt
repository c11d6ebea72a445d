/*
 * A ConstraintLayout row that shows a forum topic author's avatar, nick, identity, level, post
 * time and follow button, and acts as its own LifecycleOwner so it can receive follow-state
 * broadcasts from attach until detach. bindUser fills the views from a TopicUser and uses
 * displayFlags, together with CommunityFlags, to choose which optional views show. A follow tap
 * passes through LoginHelper.loginThen and then triggers the activity-scoped UserViewModel, whose
 * result drives a TipDialog. CommunityLiveData updates for the bound uid rewrite is_following and
 * refresh the button. The context must be a FragmentActivity because init casts it.
 */
package com.dratetia.libraries.clcommunity.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.Pair
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.branonex.common.account.user.AccountManager
import com.dratetia.libraries.clcommunity.CommunityLiveData
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState
import com.dratetia.libraries.clcommunity.model.forum.TopicUser
import com.dratetia.libraries.clcommunity.router.TopicLauncher
import com.dratetia.libraries.clcommunity.ui.detail.vm.UserViewModel
import com.dratetia.libraries.clcommunity.utils.CommunityFlags
import com.dratetia.libraries.clcommunity.utils.LoginHelper
import com.dratetia.libraries.clcommunity.utils.openNewsBrowser
import com.dratetia.libraries.clcommunity.utils.reportEvent
import com.dratetia.libraries.clui.image.user.PersonImageViewV2
import com.dratetia.libraries.clui.tips.dialog.TipDialog
import com.dratetia.libraries.clui.text.RichTextView

class TopicListUserView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : ConstraintLayout(context, attrs, defStyleAttr), LifecycleOwner {

    private lateinit var avatarView: PersonImageViewV2
    private lateinit var nameView: RichTextView
    private lateinit var identityView: android.widget.TextView
    private lateinit var levelView: android.widget.TextView
    private lateinit var personalIdentityView: PersonalIdentityView
    private lateinit var timeView: android.widget.TextView
    private lateinit var attentionView: android.widget.TextView
    private val timeLayout: View

    /**
     * Placeholder values; init replaces both with the cl_333_color and cl_red resources before any
     * bind.
     */
    private var normalColor = Color.parseColor("#2e2e2e")
    private var highlightColor = Color.parseColor("#ff6666")

    // 显示项的位标记，其中 8 为关注按钮，0x10 为发帖时间
    private var displayFlags = 31

    private var topicUser: TopicUser? = null
    private lateinit var tipsView: TipDialog

    /**
     * Its state is driven only by onAttachedToWindow and onDetachedFromWindow.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * It is obtained from the activity's ViewModelProviders, so every row in the same activity
     * shares one instance and one result LiveData.
     */
    lateinit var userViewModel: UserViewModel

    init {
        LayoutInflater.from(context).inflate(R.layout.clcom_topic_list_user_layout, this)

        avatarView = findViewById(R.id.uimg)
        nameView = findViewById(R.id.tvUserName)
        identityView = findViewById(R.id.user_identity)
        levelView = findViewById(R.id.user_level)
        personalIdentityView = findViewById(R.id.personalIdentity)
        timeView = findViewById(R.id.ctime)
        attentionView = findViewById(R.id.attention)
        timeLayout = findViewById(R.id.ctime_layout)

        normalColor = resources.getColor(R.color.cl_333_color)
        highlightColor = resources.getColor(R.color.cl_red)

        tipsView = TipDialog(context)

        // Any context that is not a FragmentActivity throws ClassCastException here, during
        // inflation.
        val activity = context as FragmentActivity
        if (!this::userViewModel.isInitialized) {
            // 绑定关注UserViewModel
            userViewModel = ViewModelProviders.of(activity).get(UserViewModel::class.java)
        }
    }

    fun setDisplayFlags(displayFlags: Int) {
        // Bits above the fifth are dropped, e.g. 0x3f becomes 0x1f and 0x28 becomes 0x08.
        this.displayFlags = displayFlags and 0x1f
    }

    /**
     * @param user   用户信息
     * @param source 区分数据源，用于上报
     */
    fun bindUser(user: TopicUser?, source: String?) {
        // Kept so observeFollowEvents can match broadcast uids against the currently bound user.
        this.topicUser = user

        avatarView.loadAvatar(user?.avatar, false)
        // Only a vip value of exactly "1" shows the badge and the highlight colour; a null user or
        // any other value gets the normal colour.
        avatarView.setVipImgVisible(TextUtils.equals(user?.vip, "1"))
        nameView.setTextColor(if (TextUtils.equals(user?.vip, "1")) highlightColor else normalColor)
        nameView.text = user?.nick

        // The listener captures this bind's user and source; with a null user a tap does nothing,
        // otherwise a non-blank headUrl opens in the browser and the uid profile is the fallback.
        avatarView.setOnClickListener { v ->
            if (user != null) {
                if (!source.isNullOrEmpty()) {
                    context.reportEvent(source, "点击用户头像")
                }
                val headUrl = user.headUrl
                if (!headUrl.isNullOrBlank()) {
                    v.context.openNewsBrowser(headUrl)
                } else {
                    TopicLauncher.openUserProfile(context, user.uid)
                }
            }
        }

        if (user != null) {
            if (CommunityFlags.INSTANCE.hasPrimaryRole(context, displayFlags)) {
                personalIdentityView.visibility = View.VISIBLE
                personalIdentityView.setIdentity(user.userIdentity)
            } else {
                personalIdentityView.visibility = View.GONE
            }
            if (CommunityFlags.INSTANCE.hasSecondaryRole(context, displayFlags)) {
                levelView.visibility = View.VISIBLE
            } else {
                levelView.visibility = View.GONE
            }
            // The level text is set even when levelView is hidden, e.g. level 5 shows as "5级".
            levelView.text = "${user.level}级"
        } else {
            personalIdentityView.visibility = View.GONE
            levelView.visibility = View.GONE
        }

        // When is_following is 0 this forces time hidden and the button visible, but the flag
        // block below runs afterwards and decides the final visibility.
        updateFollowState(user?.is_following)

        attentionView.setOnClickListener { v ->
            LoginHelper.loginThen(
                context
            ) {
                // Re-registered on every tap; observeUserState first clears all activity-owned
                // observers on the shared result, so rows do not stack duplicate dialogs.
                observeUserState()
                val uid = user?.uid
                if (uid != null) {
                    // Selected means followed, so a followed user goes to setActionTrigger and any
                    // other to setLoadTrigger; a null uid sends nothing.
                    if (attentionView.isSelected) {
                        userViewModel.setActionTrigger(uid)
                    } else {
                        userViewModel.setLoadTrigger(uid)
                    }
                }
            }
            // This sits outside the loginThen block, so the event is reported for each tap rather
            // than only after login succeeds.
            if (!source.isNullOrEmpty()) {
                context.reportEvent(source, "关注-3")
            }
        }

        // Trace with flags 31: a followed user shows the time only, an unfollowed one shows the
        // button only, and the current account's own row always shows the time without a button.
        if ((displayFlags and 8) > 0 && (displayFlags and 0x10) > 0) {
            // 关注和时间都开启时，已关注的用户只显示发帖时间
            if (user != null && user.is_following == 1) {
                timeView.visibility = View.VISIBLE
                attentionView.visibility = View.GONE
            } else {
                timeView.visibility = View.GONE
                attentionView.visibility = View.VISIBLE
            }
            if (user?.uid == AccountManager.getUid(context)) {
                // 自己的关注按钮不显示
                attentionView.visibility = View.GONE
                timeView.visibility = View.VISIBLE
            }
        } else if ((displayFlags and 8) > 0) {
            attentionView.visibility = View.VISIBLE
            timeView.visibility = View.GONE
            if (user?.uid == AccountManager.getUid(context)) {
                attentionView.visibility = View.GONE
            }
        } else if ((displayFlags and 0x10) > 0) {
            timeView.visibility = View.VISIBLE
            attentionView.visibility = View.GONE
        } else {
            attentionView.visibility = View.GONE
            timeView.visibility = View.GONE
        }
    }

    fun setTimeText(timeText: String?) {
        // A null text clears the view instead of leaving the previous row's time.
        timeView.text = timeText ?: ""
    }

    /**
     * 设置关注状态
     */
    fun updateFollowState(isFollowing: Int?) {
        // Null or any value other than 1 counts as not followed.
        attentionView.isSelected = isFollowing != null && isFollowing == 1
        attentionView.text = if (isFollowing != null && isFollowing == 1) "已关注" else "关注"
        // Only an explicit 0 forces the button visible, regardless of displayFlags, e.g. a
        // broadcast unfollow on a time-only row brings the button back.
        if (isFollowing != null && isFollowing == 0) {
            timeView.visibility = View.GONE
            attentionView.visibility = View.VISIBLE
        }
    }

    fun setNameText(nick: String?) {
        nameView.text = nick
    }

    private fun observeUserState() {
        userViewModel.result.removeObservers(context as FragmentActivity)
        userViewModel.result.observe(context as FragmentActivity, Observer<Resource<Pair<String, Int>>> { resource ->
            if (resource == null) {
                return@Observer
            }

            when (resource.status) {
                UiState.Status.LOADING -> tipsView.showLoading("")
                UiState.Status.SUCCESS -> tipsView.showSuccess("操作成功")
                UiState.Status.FAILED -> tipsView.showFail(resource.message ?: "")
                else -> {}
            }
        })
    }

    /**
     * 监听关注状态的变化
     */
    private fun observeFollowEvents() {
        // Observing with this view as owner means delivery starts at STARTED on attach and stops
        // when the registry is marked DESTROYED on detach.
        CommunityLiveData.INSTANCE.getUidCountLiveData().observe(this, Observer { data ->
            data ?: return@Observer
            val uid = data.first
            if (uid == topicUser?.uid) {
                // This mutates the bound TopicUser in place, so the stored object and the button
                // stay in step with the broadcast.
                topicUser?.is_following = data.second.toInt()
                updateFollowState(topicUser?.is_following)
            }
        })
    }

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Marking STARTED makes the observers registered with this owner active.
        lifecycleRegistry.markState(Lifecycle.State.STARTED)
        observeFollowEvents()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // DESTROYED makes LiveData drop every observer registered with this view as owner.
        lifecycleRegistry.markState(Lifecycle.State.DESTROYED)
    }


    companion object
}
