/*
 * Binds a feed row that shows one large cover image with a play icon, and hands inline playback to
 * the shared ClVideoPlayerView given at construction. Binding loads the first image, stores the
 * adapter position as a tag on the cover, and wires the icon to start playback and the row to open
 * the detail screen while firing tracking events. startPlayback reads that tag and the cover's
 * screen position relative to the RecyclerView, then has the player show the first video over the
 * cover. Rebinding a row whose video is playing restarts playback on the newly bound views.
 */
package com.dratetia.libraries.clinfo.ui.info.provider

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dratetia.libraries.clinfo.R
import com.dratetia.libraries.clinfo.analytics.EventTracker
import com.dratetia.libraries.clinfo.model.info.InfoItem
import com.dratetia.libraries.clinfo.ui.detail.InfoDetailActivity
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest
import com.dratetia.support.clchelunhelper.util.NullSafeKt.ifNotEmptyString
import com.dratetia.support.clmedia.video.ClVideoPlayerView
import com.dratetia.support.clmedia.video.player.PlayerHelper

/**
 * 大图视频
 * 列表ImageView的Key 为R.id.clinfo_iv_tag
 */
open class InfoBigVideoProvider(
    private val sourceKey: String?,
    private val videoPlayer: ClVideoPlayerView?
) : MainTopicModelWithLastProvider<InfoBigVideoProvider.ViewHolder>(0, 1, null) {

    /**
     * Screen Y of the RecyclerView, stored by startPlayback; as a field it keeps its last value
     * when a later call cannot locate the list.
     */
    private var listOffset = 0

    /**
     * Defaults the source key to "101_cln_newsfeed", as the Context constructor below also does.
     */
    constructor(view: ClVideoPlayerView?) : this("101_cln_newsfeed", view)

    constructor(ctx: Context, view: ClVideoPlayerView?) : this("101_cln_newsfeed", view)

    /**
     * Used as the event name for the result-page click event in the row click handler.
     */
    val courierClient: String? get() = sourceKey

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val viewRoot = inflater.inflate(
            R.layout.clinfo_main_info_item_big_video, parent, false
        )
        return ViewHolder(viewRoot)
    }

    /**
     * Exposure is tracked each time the row attaches, only when the item is an InfoItem with a
     * non-empty reportKeyAll.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val item = adapter.getItem(holder.adapterPosition)
        val info = item as? InfoItem
        ifNotEmptyString(info?.reportKeyAll) {
            EventTracker.trackEvent(holder.itemView.context, "CL_medianews_exposure", it)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, headTopicModel: InfoItem) {
        bindTopicDetail(headTopicModel, holder, sourceKey)
        val imgs = headTopicModel.imgs
        val imgUrl = imgs?.getOrNull(0)
        // INVISIBLE rather than GONE keeps the cover's space in the layout.
        if (imgs == null || imgUrl == null) {
            holder.bigImage.visibility = View.INVISIBLE
        } else {
            holder.bigImage.visibility = View.VISIBLE
            ImageLoader.load(holder.bigImage.context, ImageRequest.ImageRequestBuilder().url(imgUrl).into(holder.bigImage).build())
        }
        // startPlayback casts this tag to Int, so it must be set during binding before the icon
        // can be tapped or playback resumed.
        holder.bigImage.setTag(R.id.clinfo_iv_tag, holder.adapterPosition)
        holder.iconImage.setOnClickListener {
            startPlayback(headTopicModel, it, holder.bigImage)
        }
        // The row click always opens the detail screen; when the player's pos equals this row, its
        // currentPosition is passed so detail can continue from that point.
        holder.itemView.setOnClickListener { v ->
            val context = holder.itemView.context
            PlayerHelper.onAttached(context)

            val mPlayer = videoPlayer

            if (mPlayer != null) {
                if (mPlayer.pos == holder.adapterPosition) {
                    // 当前点击的item就是播放的
                    InfoDetailActivity.start(
                        v.context, headTopicModel.info_tid, null,
                        mPlayer.currentPosition
                    )
                } else {
                    InfoDetailActivity.start(
                        v.context,
                        headTopicModel.info_tid, null
                    )
                }
            } else {
                InfoDetailActivity.start(
                    v.context,
                    headTopicModel.info_tid, null
                )
            }
            headTopicModel.clickKey?.takeIf { it.isNotEmpty() }?.let {
                EventTracker.trackEvent(
                    v.context,
                    "714_ne  ws_click", it
                )
            }

            // The second intercept check runs only when the first returns false, and the courier
            // event fires only when both return false.
            if (shouldInterceptClick(v.context)) {

            } else if (interceptItemClick(
                    v.context,
                    headTopicModel, holder.adapterPosition
                )
            ) {

            } else {
                ifNotEmptyString(courierClient) {
                    EventTracker.trackEvent(
                        v.context, courierClient, "\u7ed3\u679c\u9875\u4fe1\u606f\u6d41\u70b9\u51fb"
                    )
                }
            }
            // Sent after navigation and the other events, and only for a non-empty reportKeyAll.
            ifNotEmptyString(headTopicModel.reportKeyAll) {
                EventTracker.trackEvent(
                    holder.itemView.context, "CL_medianews_click", it
                )
            }
        }
        // 这里判断是否现在正在播放的视频数据，如果是则重新播放
        resumePlaybackIfSame(headTopicModel, holder.iconImage, holder.bigImage)
    }

    /**
     * Acts only with a player, an Activity context and a non-landscape orientation, when the
     * player is playing this item's first video URL.
     */
    private fun resumePlaybackIfSame(info: InfoItem, icon: View?, view1: View) {
        if (videoPlayer != null && view1.context is Activity) {
            val activity = view1.context as Activity
            //当前是横屏，不处理
            if (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                val videos = info.video
                if (!videos.isNullOrEmpty() && videoPlayer.url == videos[0].url
                    //当前播放的是点击的视频
                    && videoPlayer.isPlaying
                ) {
                    videoPlayer.stop()//停止细流视屏
                    // Playback restarts in a posted task, after the current bind finishes, so the
                    // cover's screen location can be read then.
                    view1.post {
                        //继续播放视屏
                        startPlayback(info, icon, view1)
                    }
                }

            }
        }
    }

    /**
     * Without a player, or when the item has no video, this opens the detail screen instead of
     * playing inline.
     */
    private fun startPlayback(info: InfoItem?, icon: View?, view1: View) {
        if (videoPlayer == null) {
            InfoDetailActivity.start(view1.context, info!!.info_tid, null)
            return
        }
        // Position written by onBindViewHolder on the same cover view.
        val tag = view1.getTag(R.id.clinfo_iv_tag) as Int

        val position = tag

        val recyclerView = MainTopicModelProvider.findRecyclerView(view1)
        recyclerView ?: return
        info ?: return
        val imgs = info.imgs
        val videos = info.video
        if (!videos.isNullOrEmpty()) {
            val videoUrl = videos[0].url
            // With no icon view and a different video loaded in the player, the row opens detail
            // rather than switching videos.
            if (icon == null && !TextUtils.equals(
                    videoPlayer.url, videoUrl
                )
            ) {
                //当前播放的不是点击的视频，直接跳转到详情
                InfoDetailActivity.start(view1.context, info.info_tid, null)
                return
            }
            val location = IntArray(2)
            view1.getLocationOnScreen(location)

            val location2 = IntArray(2)
            val rvBx = MainTopicModelProvider.findRecyclerView(view1)

            rvBx?.let {
                it.getLocationOnScreen(location2)
                listOffset = location2[1]
            }

            // Converts to list-relative Y: a cover at screen y 800 in a list at screen y 200 gives
            // 600.
            location[1] = location[1] - listOffset
            var title = info.title
            // An empty title falls back to the item's content text.
            if (TextUtils.isEmpty(title)) {
                title = info.content
            }
            // Only when the player already holds another URL is it rewound to its start time and
            // stopped before the new video is set.
            if (!TextUtils.isEmpty(videoPlayer.url)  // 非首次播放
                && !TextUtils.equals(videoPlayer.url, videoUrl)   // 点击播放的不是现在播放的
            ) {
                //点击播放另外一个视频
                PlayerHelper.seekToStartTime(videoPlayer)
                videoPlayer.stop()
            }

            if (!videoPlayer.isPlaying) {
                videoPlayer.clearUrl()
            }

            // The first image is used as the video cover, or an empty string when the item has
            // none.
            if (!imgs.isNullOrEmpty()) {
                videoPlayer.setVideoFromView(
                    view1 as ImageView, location, videoUrl, imgs[0], title, position, true
                )
            } else {
                videoPlayer.setVideoFromView(
                    view1 as ImageView, location, videoUrl, "", title, position, true
                )
            }
        } else {
            //找不到播放源直接跳转到详情
            InfoDetailActivity.start(view1.context, info.info_tid, null)
        }
    }

    /**
     * Holds the cover and play icon views that binding and startPlayback use.
     */
    class ViewHolder(itemView: View) : LastHolder(itemView) {
        val bigImage: ImageView = itemView.findViewById(R.id.ivBig)
        val iconImage: ImageView = itemView.findViewById(R.id.ivIcon)
    }
}
