/*
 * Shows a two-sided vote between the first two vote options, with each side's title, description
 * and users, a progress bar that splits the vote share, and a selected state on the side the user
 * voted for. Callers pass data to bind, which stores it and redraws through updateViews. After
 * login, each vote button observes the shared view model's vote result and then sends the request.
 * While attached to a window the view is its own lifecycle owner, so it also listens to a
 * community-wide live model and redraws when that model carries the same topic id.
 */
package com.dratetia.libraries.clcommunity.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dratetia.libraries.clcommunity.CommunityLiveData
import com.dratetia.libraries.clcommunity.R
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState
import com.dratetia.libraries.clcommunity.model.ForumTopicModel
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyRecord
import com.dratetia.libraries.clcommunity.ui.detail.vm.ManagerViewModel
import com.dratetia.libraries.clcommunity.utils.LoginHelper
import com.dratetia.libraries.clui.tips.dialog.TipDialog

class ForumPkView : ConstraintLayout, LifecycleOwner {
    private var fid: String? = null
    private var tid: String? = null
    private var options: ArrayList<ForumTopicModel.VoteOption>? = null
    private var userVotes: ArrayList<ReplyRecord>? = null

    /**
     * Backs getLifecycle. Only attach and detach change its state, and that state decides when the
     * observer in observeVotes receives updates.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    private lateinit var leftTitle: TextView
    private lateinit var leftDesc: TextView
    private lateinit var leftVote: TextView
    private lateinit var rightTitle: TextView
    private lateinit var rightDesc: TextView
    private lateinit var rightVote: TextView
    private lateinit var voteProgress: ProgressBar
    private lateinit var leftProgressText: TextView
    private lateinit var rightProgressText: TextView
    private lateinit var leftUser: PkUserView
    private lateinit var rightUser: PkUserView

    /**
     * Set only outside edit mode, so using it in a layout preview throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ManagerViewModel
    private lateinit var tipDialog: TipDialog

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(R.layout.clcom_forum_pk_layout, this)
        leftTitle = findViewById(R.id.clcom_pk_left_title)
        leftDesc = findViewById(R.id.clcom_pk_left_desc)
        leftVote = findViewById(R.id.clcom_pk_left_vote)
        rightTitle = findViewById(R.id.clcom_pk_right_title)
        rightDesc = findViewById(R.id.clcom_pk_right_desc)
        rightVote = findViewById(R.id.clcom_pk_right_vote)
        voteProgress = findViewById(R.id.clcom_pk_vote_progress)
        leftProgressText = findViewById(R.id.clcom_pk_left_progress_text)
        rightProgressText = findViewById(R.id.clcom_pk_right_progress_text)
        leftUser = findViewById(R.id.clcom_pk_left_user)
        rightUser = findViewById(R.id.clcom_pk_right_user)
        // Layout previews skip this block because their context is not a FragmentActivity. At
        // runtime the cast throws ClassCastException unless the view sits in a FragmentActivity,
        // and the view model is shared with everything else scoped to that activity.
        if (!isInEditMode) {
            viewModel = ViewModelProviders.of(context as FragmentActivity).get(ManagerViewModel::class.java)
            tipDialog = TipDialog(context)
        }
    }

    /**
     * Replaces all four fields, nulls included, and redraws at once. The vote buttons send fid and
     * tid as they stand at the time of the click.
     */
    fun bind(
        fid: String?,
        tid: String?,
        options: ArrayList<ForumTopicModel.VoteOption>?,
        userVotes: ArrayList<ReplyRecord>?
    ) {
        this.fid = fid
        this.tid = tid
        this.options = options
        this.userVotes = userVotes
        updateViews()
    }

    private fun updateViews() {
        // Only the user's first vote record counts; an empty or null list leaves vote1 null.
        val vote1 = userVotes?.takeIf { it.isNotEmpty() }?.get(0)
        // A non-null options list needs at least two entries, since get(0) and get(1) throw
        // otherwise.
        val option1 = options?.get(0)
        leftTitle.text = option1?.content
        leftDesc.text = option1?.desc
        if (vote1?.oid == option1?.oid) {
            leftVote.isSelected = true
        }
        val option2 = options?.get(1)
        rightTitle.text = option2?.content
        rightDesc.text = option2?.desc
        if (vote1?.oid == option2?.oid) {
            rightVote.isSelected = true
        }
        leftUser.setUsers(option1?.users, resources.getColor(R.color.cl_blue))
        rightUser.setUsers(option2?.users, resources.getColor(R.color.cl_orange))

        // Sums every option in the list, not only the two shown, so with a third option the two
        // percentages can total less than 100.
        val count = countVotes(options)
        // Each share is truncated to a whole percent. For example, user_count "1" and "2" give
        // count 3, leftPercent 33 and rightPercent 66.
        val leftPercent = if (count > 0) {
            (runCatching { Integer.parseInt(option1?.user_count ?: "0") }.getOrDefault(0) * 100f / count).toInt()
        } else {
            0
        }
        val rightPercent = if (count > 0) {
            (runCatching { Integer.parseInt(option2?.user_count ?: "0") }.getOrDefault(0) * 100f / count).toInt()
        } else {
            0
        }
        voteProgress.apply {
            // No votes yet: show side labels and split the bar evenly
            if (leftPercent == 0 && rightPercent == 0) {
                leftProgressText.text = "蓝方"
                rightProgressText.text = "红方"
                progress = 50
            } else {
                leftProgressText.text = "${leftPercent}%"
                // The right label is 100 minus the left share so the two labels add up to 100; in
                // the example above it reads 67% rather than 66%.
                rightProgressText.text = "${if (rightPercent == 0) 0 else 100 - leftPercent}%"
                progress = leftPercent
            }
        }
        // Recomputed here so that a redraw from observeVotes also clears a side the user no longer
        // voted for, because the earlier assignments only ever set true.
        leftVote.isSelected = userVotes?.getOrNull(0)?.oid == option1?.oid
        rightVote.isSelected = userVotes?.getOrNull(0)?.oid == option2?.oid

        leftVote.setOnClickListener {
            val oid1=option1?.oid ?:""
            val you=arrayListOf(oid1)
            LoginHelper.loginThen(context) {
                // Removing old observers first stops repeated clicks from stacking observers that
                // would each show the dialog. This removes every observer the activity has on
                // voteResult, not only this view's.
                viewModel.voteResult.removeObservers(context as FragmentActivity)
                viewModel.voteResult.observe(context as FragmentActivity, Observer { result ->
                    if (result != null) {
                        when (result.status) {
                            UiState.Status.LOADING -> tipDialog.showLoading("正在投票...")
                            UiState.Status.FAILED -> tipDialog.showFail(result.message)
                            UiState.Status.SUCCESS -> {
                                tipDialog.showSuccess("投票成功")
                            }
                            else -> {}
                        }
                    }
                })
                // The request carries a single option id, which is empty when the option has no
                // oid.
                viewModel.requestVote(fid, tid, you)
            }
        }
        rightVote.setOnClickListener {
            val oid2=option2?.oid ?:""
            val you=arrayListOf(oid2)
            LoginHelper.loginThen(context) {
                viewModel.voteResult.removeObservers(context as FragmentActivity)
                viewModel.voteResult.observe(context as FragmentActivity, Observer { result ->
                    if (result != null) {
                        when (result.status) {
                            UiState.Status.LOADING -> tipDialog.showLoading("正在投票...")
                            UiState.Status.FAILED -> tipDialog.showFail(result.message)
                            UiState.Status.SUCCESS -> {
                                tipDialog.showSuccess("投票成功")
                            }
                            else -> {}
                        }
                    }
                })
                viewModel.requestVote(fid, tid, you)
            }
        }
    }

    /**
     * A null list gives 0, and any user_count that fails to parse, including null, adds 0.
     */
    private fun countVotes(list: List<ForumTopicModel.VoteOption>?): Int {
        var count = 0
        list?.forEach {
            val c = try {
                Integer.parseInt(it.user_count)
            } catch (e: Throwable) {
                0
            }
            count += c
        }
        return count
    }

    private fun observeVotes() {
        // Reacts only to the topic this view was bound to. Options keep their old value when the
        // response has none, while userVotes is replaced even by null.
        CommunityLiveData.INSTANCE.modelLiveData.observe(this, Observer { response ->
            if (response != null && response.data?.vote?.tid == tid) {
                options = response.data?.options ?: options
                userVotes = response.data?.user_vote
                updateViews()
            }
        })
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Moving to STARTED makes the LiveData observer active, so it gets the latest model value
        // at once if one has been set.
        lifecycleRegistry.markState(Lifecycle.State.STARTED)
        observeVotes()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // At DESTROYED, LiveData removes the observer registered in observeVotes.
        lifecycleRegistry.markState(Lifecycle.State.DESTROYED)
    }
}
