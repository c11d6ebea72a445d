/*
 * Binds the status row under a post, which shows an action control, a time and a like button. The
 * view model is taken from the fragment's scope, so it is shared with any other code that asks
 * that fragment for the same class. Tapping like first goes through a login check; after that the
 * like state and count are flipped locally, the view model is called and the button is redrawn
 * without a server round trip. The first like also plays an animation over the fragment's view.
 * That animation runs through the onLike callback, which is reassigned on every bind and must be
 * set before any tap reaches toggleLike.
 */
package com.dratetia.libries.clvideolist.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.ui.detail.provider.forum.AdmireHolder
import com.dratetia.libraries.clcommunity.utils.NumberFormatter
import com.dratetia.libraries.clcommunity.utils.NumberUtils
import com.dratetia.libraries.clcommunity.utils.TimeFormatter
import com.dratetia.libraries.clcommunity.utils.viewHolderContext
import com.dratetia.libraries.clcommunity.widget.permission.ActionView
import com.dratetia.libraries.clui.LikeAnimationHelper
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libries.clvideolist.R
import com.dratetia.libries.clvideolist.helper.AppHelper
import com.dratetia.libries.clvideolist.model.PostStatusModel
import com.dratetia.libries.clvideolist.vm.VideoReplyViewModel
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.ViewUtils

class VideoPostStatusProvider(private val fragment: Fragment) : ItemProvider<PostStatusModel, RecyclerView.ViewHolder>() {

    private val viewModel = ViewModelProviders.of(fragment).get(VideoReplyViewModel::class.java)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: PostStatusModel) {
        bindHolder(holder as Holder, item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createHolder(inflater, parent)
    }

    /**
     * The passed inflater is not used; the layout is inflated from the parent's context without
     * attaching it, as RecyclerView requires.
     */
    protected fun createHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.video_post_status, parent, false)
        return Holder(view)
    }

    protected fun bindHolder(holder: Holder, model: PostStatusModel) {
        holder.actionView.bind(fragment, model.action)
        holder.timeView.text = TimeFormatter.formatTime(NumberUtils.parseLongOrZero(model.admire?.ctime))
        // Enlarges the like button's hit area by 10dp on three sides and 6dp on the remaining one,
        // so it is easier to tap than its drawn size.
        ViewUtils.expandTouchArea(
            holder.admireView,
            DensityUtils.dpToPx(10f),
            DensityUtils.dpToPx(10f),
            DensityUtils.dpToPx(10f),
            DensityUtils.dpToPx(6f)
        )
        holder.admireView.setOnClickListener {
            AppHelper.INSTANCE.ensureLogin(holder.viewHolderContext, object : AppHelper.OnLoginSuccessListener {
                override fun onLoginSuccess() {
                    toggleLike(model.admire, viewModel, holder.admireView)
                }
            })
        }
        // Set on each bind so that it always refers to this fragment; it plays the like animation
        // from the tapped view inside the fragment's root view.
        onLike = {
            fragment.view?.let { v -> LikeAnimationHelper.playLikeAnimationInGroup(v as ViewGroup, fragment.resources, it) }
        }
        // A status row with no like data hides the like button entirely.
        if (model.admire != null) {
            updateLikeView(model.admire, holder.admireView)
            holder.admireView.visibility = View.VISIBLE
        } else {
            holder.admireView.visibility = View.GONE
        }
    }

    /**
     * Flips admired between 0 and 1 and moves the count by one in that direction; a null or
     * non-numeric count is treated as 0, and the result is never below 0. For example, "5" with
     * admired 0 becomes admired 1 and "6". With admired 1, "5" becomes "4", and "0" becomes "0"
     * instead of -1.
     */
    private fun toggleLike(model: ReplyToMeModel?, viewModel: VideoReplyViewModel, view: TextView) {
        model?.let {
            if (model.admired == 0) {
                // The animation plays only when going from not-liked to liked.
                onLike(view)
                viewModel.deleteComment(model.tid, it.pid)
            } else {
                viewModel.sendComment(model.tid, it.pid)
            }
            model.admired = 1 - model.admired
            val admires = try {
                (model.admires ?: "0").toInt()
            } catch (e: NumberFormatException) {
                0
            }
            val realLink = admires + if (it.admired == 1) 1 else -1
            if (realLink < 0) {
                model.admires = "0"
            } else {
                model.admires = realLink.toString()
            }
            updateLikeView(model, view)
        }
    }

    /**
     * Not initialized until bindHolder runs, so reading it earlier throws.
     */
    lateinit var onLike: (View) -> Unit

    private fun updateLikeView(admire: ReplyToMeModel, likeBtn: TextView) {
        likeBtn.text = NumberFormatter.instance.formatCount(admire.admires)
        likeBtn.isSelected = admire.admired == 1
    }

    /**
     * Adds the action control and the time view to the like button that AdmireHolder provides.
     */
    class Holder(itemView: View) : AdmireHolder(itemView) {
        val actionView: ActionView = itemView.findViewById(R.id.actionView)
        val timeView: TextView = itemView.findViewById(R.id.tvTime)
    }
}
