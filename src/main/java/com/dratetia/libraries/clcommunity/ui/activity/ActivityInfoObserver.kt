/*
 * Pushes each ActivityInfo emitted by the view model into the views of the FragmentActivity it is
 * given, reaching them through that fragment's internal fields. A null info or a missing
 * feature_id finishes the host activity with a tip. Otherwise each optional part is hidden when
 * its data is absent, the send button is wired and labelled from the status, and the fragment's
 * pager gets its content adapter once. The fragment's views must already be bound, since every
 * field touched here is lateinit.
 */
package com.dratetia.libraries.clcommunity.ui.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.dratetia.libraries.clcommunity.model.activity.ActivityInfo
import com.dratetia.libraries.clcommunity.router.EventLogger
import com.dratetia.libraries.clcommunity.ui.activity.send.FeatureFragment
import com.dratetia.libraries.clcommunity.utils.CommunityDefaults
import com.dratetia.libraries.clcommunity.utils.LoginHelper
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest
import com.branonex.libries.topic.SendActivity

internal class ActivityInfoObserver(private val fragment: FragmentActivity) : Observer<ActivityInfo> {

    override fun onChanged(info: ActivityInfo?) {
        bindInfo(info)
    }

    /**
     * Runs on every emission, so the click listener is replaced each time and always captures the
     * latest info.
     */
    private fun bindInfo(info: ActivityInfo?) {
        if (info == null) {
            // no activity data: close the page
            val activity = fragment.activity
            if (activity != null) {
                activity.finish()
                Tips.show(activity, "该活动不存在")
            }
            return
        }
        if (info.title == null) {
            fragment.titleText.visibility = View.GONE
        } else {
            fragment.titleText.text = info.title
        }
        if (info.content == null) {
            fragment.contentText.visibility = View.GONE
        } else {
            fragment.contentText.text = info.content
        }
        // A switch of 0 collapses the detail area and any other value expands it. The img_list
        // check below runs afterwards, so an empty list still hides the detail group even when
        // this call has just shown it.
        fragment.animateDetail(info.switch == 0)
        if (info.pic == null) {
            fragment.activityImg.visibility = View.GONE
        } else {

            ImageLoader.display(fragment.activity, ImageRequest
                    .ImageRequestBuilder()
                    .setUrl(info.pic)
                    .into(fragment.activityImg)
                    .placeholder(CommunityDefaults.defaultAvatarDrawable)
                    .centerCrop()
                    .skipMemoryCache()
                    .build())
        }
        if (info.img_list?.isNotEmpty() == true) {
            fragment.picDetail.showImageList(info.img_list)
        } else {
            fragment.detailGroup.visibility = View.GONE
        }
        if (info.user == null) {
            fragment.userView.visibility = View.GONE
        } else {
            fragment.userView.bind(info.user, fragment)
        }
        // The award group is hidden both when there are no awards and when the fragment has no
        // adapter.
        if (info.awardList?.isNotEmpty() == true) {
            val adapter = fragment.awardAdapter
            if (adapter != null) {
                adapter.setItems(info.awardList)
            } else {
                fragment.awardGroup.visibility = View.GONE
            }
        } else {
            fragment.awardGroup.visibility = View.GONE
        }

        fragment.sendTopic.setOnClickListener {
            // The listener is installed before isEnabled is set below, but it reads the flag at
            // click time, so only status 2 lets a click through.
            if (!fragment.sendTopic.isEnabled) return@setOnClickListener
            LoginHelper.loginThen(it.context) {
                val data = Bundle()
                data.putString("tag_feature_id", info.feature_id)
                data.putString("tag_forum_id", info.fid)
                data.putString("tag_topic_name", info.forum_name)
                data.putString("from", "活动")
                data.putString("tag_activity_id", info.id)
                info.tags?.let { tags ->
                    data.putParcelableArrayList("tag_feature_tags", ArrayList(tags))
                }
                SendActivity.startActivity(fragment.context, FeatureFragment::class.java, data)
            }
            // Runs right after loginThen returns, not inside its callback.
            EventLogger.logEvent(it.context, "384_Activities_click", "点击参与活动_" + info.id)
        }
        fragment.sendTopic.visibility = View.VISIBLE
        fragment.sendTopic.isEnabled = info.status == 2
        // Statuses 1, 2 and 4 have their own labels, and any other value falls to the ended label.
        when (info.status) {
            1 -> fragment.sendTopic.text = "敬请期待"
            2 -> fragment.sendTopic.text = "参与活动"
            4 -> fragment.sendTopic.text = "活动已参与"
            else -> fragment.sendTopic.text = "活动已结束"
        }
        fragment.featureId = info.feature_id
        val featureId = info.feature_id
        if (featureId != null) {
            // The pager adapter is created only once, so a later emission with a different
            // feature_id keeps the first feed.
            if (fragment.viewPager.adapter == null) {
                fragment.viewPager.adapter = fragment.ContentAdapter(fragment.childFragmentManager, featureId)
            }
        } else {
            // an activity without a feature id cannot be shown: close the page
            val activity = fragment.activity
            if (activity != null) {
                activity.finish()
                Tips.show(activity, "该活动不存在")
            }
        }
    }

}
