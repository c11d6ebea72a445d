/*
 * Shows a topic's publish time and city name below a topic header, and wires up a management
 * button and an apply button. The first init block inflates the layout and the second looks up the
 * four TextViews, so inflation must come first. bind must run before any apply click, because it
 * gets the activity-scoped TopicViewModel that the click listener and the vote observer use.
 * setPermissionHelper supplies the helper for one branch of the management click. Vote results
 * from the view model show a tip, and a success also hides the apply button.
 */
package com.dratetia.libraries.clcommunity.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.ui.detail.helper.TopicManagerHelper
import com.dratetia.libraries.clcommunity.ui.detail.vm.TopicViewModel
import com.dratetia.libraries.clcommunity.utils.ContextHelper
import com.dratetia.libraries.clcommunity.utils.LoginHelper
import com.dratetia.libraries.clcommunity.utils.NumberUtils
import com.dratetia.libraries.clcommunity.utils.PermissionUtils
import com.dratetia.libraries.clcommunity.utils.TimeFormatter
import com.dratetia.libraries.clui.tips.Tips

/**
 * 帖子头底部栏：展示帖子发布时间，城市名称，以及操作管理
 */
class TopicHeadStatusView : ConstraintLayout {

    /**
     * All constructors chain to the three-argument super call, with default style 0.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)
    constructor(context: Context, attributes: AttributeSet?, defStyleAttr: Int) : super(context, attributes, defStyleAttr)

    /**
     * Stays null until setPermissionHelper is called, so the safe call in the management click
     * does nothing without it.
     */
    private var permissionHelper: TopicManagerHelper? = null
    private lateinit var viewModel: TopicViewModel
    private lateinit var topicActions: ContextHelper

    /**
     * Runs before the second init block, whose findViewById lookups depend on the inflated
     * children.
     */
    init {
        topicActions = ContextHelper(context)
        inflate(context, R.layout.cc_include_topic_head_bottom, this@TopicHeadStatusView)
    }

    private lateinit var timeView: TextView
    private lateinit var managerView: TextView
    private lateinit var cityView: TextView
    private lateinit var applyView: TextView

    init {
        timeView = findViewById(R.id.tvTime)
        managerView = findViewById(R.id.tvManager)
        cityView = findViewById(R.id.tvCity)
        applyView = findViewById(R.id.tvApply)
    }

    fun setPermissionHelper(mTopicPermissionHelper: TopicManagerHelper) {
        permissionHelper = mTopicPermissionHelper
    }

    fun bind(activity: FragmentActivity, topic: ForumTopicModel) {
        // Scoped to the activity, so views bound to the same activity share one instance.
        viewModel = ViewModelProviders.of(activity).get(TopicViewModel::class.java)

        // The string timestamp is parsed to a long before it is formatted.
        timeView.text = TimeFormatter.formatTime(NumberUtils.parseLongOrZero(topic.ctime))

        // A null city is treated like an empty one, which hides the city view.
        val cityName = topic.city_name ?: ""
        if (TextUtils.isEmpty(cityName)) {
            cityView.visibility = View.GONE
        } else {
            cityView.visibility = View.VISIBLE
            cityView.text = cityName
        }

        bindManager(topic)
        bindApply(topic)
    }

    private fun bindManager(topic: ForumTopicModel) {
        // Visibility changes only when the result is 1; for any other result the view keeps its
        // current visibility.
        val result = PermissionUtils.getTopicPermission(context, topic)
        if (result == 1) {
            managerView.visibility = View.VISIBLE
            managerView.text = ""
        }
        managerView.setOnClickListener {
            val context = context
            // Permission is checked again after login. Result 1 opens the helper's share dialog, 3
            // opens the report dialog for the topic id, and other values do nothing.
            LoginHelper.loginThen(context) {
                when (PermissionUtils.getTopicPermission(context, topic)) {
                    1 -> permissionHelper?.showShareDialog()
                    3 -> topicActions.showReportDialog(topic.tid, null, null, -1)
                }
            }
        }
    }

    private fun bindApply(topic: ForumTopicModel) {
        // When apply_type is null neither branch runs, so the apply view keeps its previous
        // visibility.
        topic.apply_type?.let {
            if (!it.title.isNullOrBlank()) {
                applyView.text = it.title
                applyView.visibility = View.VISIBLE
                applyView.setOnClickListener(ApplyTypeClickListener(it, this, topic))
            } else {
                applyView.visibility = View.GONE
            }
        }

        // Observing needs a LifecycleOwner, so the observer is registered only when the context is
        // a FragmentActivity.
        context.let {
            if (it is FragmentActivity) {
                viewModel.voteResult.observe(it, Observer { resource ->
                    resource ?: return@Observer
                    when (resource.status) {
                        // On success the tip is shown and the apply button hidden; on failure only
                        // the tip is shown. A blank message is passed as an empty string.
                        UiState.Status.SUCCESS -> {
                            val message = resource.message
                            Tips.show(it, if (message.isNullOrBlank()) "" else message)
                            applyView.visibility = View.GONE
                        }
                        UiState.Status.FAILED -> {
                            val message = resource.message
                            Tips.show(it, if (message.isNullOrBlank()) "" else message)
                        }
                        else -> {
                        }
                    }
                })
            }
        }
    }

    /**
     * Keeps a reference to the head view so it can reach its viewModel at click time, which needs
     * bind to have run.
     */
    private class ApplyTypeClickListener(
            private val applyType: ForumTopicModel.ApplyType,
            private val headView: TopicHeadStatusView,
            private val topic: ForumTopicModel
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            headView.viewModel.requestVote(topic.tid, applyType.type)
        }
    }
}
