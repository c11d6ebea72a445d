/*
 * A follow button that shows whether a TopicUser is followed and, on click, runs a follow request
 * after login, showing loading, success and failure in a tip dialog. The view is its own
 * LifecycleOwner: it is STARTED on attach and DESTROYED on detach. While attached it observes a
 * shared uid/follow-state LiveData, so a follow change made elsewhere for the same user updates
 * this button. bindUser must be called first, because it obtains the activity-scoped UserViewModel
 * and installs the only click listener.
 */
package com.dratetia.libraries.clcommunity.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.CommunityLiveData
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState
import com.dratetia.libraries.clcommunity.model.forum.TopicUser
import com.dratetia.libraries.clcommunity.router.EventLogger
import com.dratetia.libraries.clcommunity.ui.detail.vm.UserViewModel
import com.dratetia.libraries.clcommunity.utils.LoginHelper
import com.dratetia.libraries.clui.tips.dialog.TipDialog

class UserAttentionView : AppCompatTextView, LifecycleOwner {

    private val tipsView: TipDialog = TipDialog(context)
    /**
     * Set by bindUser. observeFollowEvents checks isInitialized, so events that arrive before any
     * binding are ignored.
     */
    private lateinit var user: TopicUser

    private lateinit var userViewModel: UserViewModel

    private val lifecycleRegistry = LifecycleRegistry(this)

    var clickInterceptor: ClickInterceptor? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun bindUser(user: TopicUser, sourceView: String? = null) {
        if (!::userViewModel.isInitialized) {
            // Requires the view's context to be a FragmentActivity, or the cast throws. Buttons in
            // the same activity therefore share one UserViewModel.
            userViewModel = ViewModelProviders.of(context as FragmentActivity)
                    .get(UserViewModel::class.java)
        }
        setFollowClick(user, sourceView)
        this.user = user
    }

    // Clicks are handled internally; use clickInterceptor to hook into them.
    override fun setOnClickListener(l: OnClickListener?) {
        throw IllegalArgumentException()
    }

    private fun setFollowClick(user: TopicUser, sourceView: String?) {
        updateFollowText(user.is_following)
        // Goes through super because this class's own setOnClickListener always throws.
        super.setOnClickListener(View.OnClickListener { v ->
            if (clickInterceptor?.intercept(v) != true) {
                if (sourceView != null) {
                    EventLogger.logEvent(context, sourceView, "关注按钮")
                }
            }
            // The login step and the request run whether or not the interceptor consumed the
            // click; the interceptor only affects logging.
            LoginHelper.loginThen(context) {
                bindActionState()
                user.uid?.let { uid ->
                    if (isSelected) {
                        userViewModel.setActionTrigger(uid)
                    } else {
                        userViewModel.setLoadTrigger(uid)
                    }
                }
            }
        })
    }

    fun updateFollowText(integer: Int?) {
        // Only exactly 1 means followed: null, 0 or 2 all show "关注".
        text = if (integer == null || integer != 1) {
            "关注"
        } else {
            "已关注"
        }
        isSelected = integer != null && integer == 1
    }

    private fun bindActionState() {
        // Clears earlier observers tied to the activity before adding one, so repeated clicks
        // don't stack observers and show the dialog several times.
        userViewModel.result.removeObservers(context as FragmentActivity)
        userViewModel.result.observe(context as FragmentActivity, Observer {
            it?.run {
                when (it.status) {
                    UiState.Status.LOADING -> tipsView.showLoading("")
                    UiState.Status.SUCCESS -> tipsView.showSuccess("操作成功")
                    UiState.Status.FAILED -> tipsView.showFail(it.message ?: "")
                    else -> {}
                }
            }
        })
    }

    private fun observeFollowEvents() {
        CommunityLiveData.INSTANCE.uidCountLiveData
                .observe(this, Observer {
                    // Pair.first is matched against the bound uid, and Pair.second is the new
                    // follow value, which is stored on the user and shown.
                    if (it != null && ::user.isInitialized && it.first == user.uid) {
                        user.is_following = it.second
                        updateFollowText(it.second)
                    }
                })
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Observers registered with this view as owner receive values only from STARTED on, and
        // DESTROYED on detach removes them.
        lifecycleRegistry.markState(Lifecycle.State.STARTED)
        observeFollowEvents()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycleRegistry.markState(Lifecycle.State.DESTROYED)
    }

    abstract class ClickInterceptor {
        // Returning true skips the click statistics; the follow action still runs.
        abstract fun intercept(view: View): Boolean
    }
}
