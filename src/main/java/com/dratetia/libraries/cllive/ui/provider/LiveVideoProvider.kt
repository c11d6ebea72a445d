/*
 * Binds video rows in a live feed list: each row shows a cover image derived from the video URL
 * and sized from dimensions embedded in that URL. A tap on the cover passes the cover's on-screen
 * position, relative to the list, to one shared player view so playback starts over the tapped
 * row. The enclosing RecyclerView's top offset is found on the first tap and cached in the
 * provider.
 */
package com.dratetia.libraries.cllive.ui.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.cllive.R
import com.dratetia.libraries.cllive.model.LiveVideoModel
import com.dratetia.libraries.cllive.utils.LiveIconHolder
import com.dratetia.libraries.cllive.utils.LiveUtils
import com.dratetia.libraries.cllive.utils.VideoSizeParser
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.libraries.ui.live.provider.TextHolder
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest
import com.dratetia.support.clmedia.video.ClVideoPlayerView
import com.dratetia.support.clmedia.video.player.PlayerHelper
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.DeviceInfo

/**
 * The single videoPlayer is shared by every row this provider binds, and each tap retargets it.
 */
class LiveVideoProvider(private val videoPlayer: ClVideoPlayerView) : ItemProvider<Any, RecyclerView.ViewHolder>() {
    /**
     * Screen Y of the enclosing RecyclerView, looked up on the first tap and reused afterwards; 0
     * means not found yet.
     */
    private var recyclerTop = 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // Unchecked casts: this provider must only receive LiveVideoModel items and holders made
        // by its own createViewHolder.
        bindItem(holder as LiveVideoProvider.ViewHolder, item as LiveVideoModel)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createViewHolder(inflater, parent)
    }

    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): LiveVideoProvider.ViewHolder {
        return LiveVideoProvider.ViewHolder(LiveUtils.inflateView(parent, R.layout.live_row_live_video, false))
    }

    protected fun bindItem(holder: LiveVideoProvider.ViewHolder, item: LiveVideoModel) {
        //style: video_size: 400_500

        val cover = item.video.replace(".mp4", ".jpg")

        //解析 上图片大小, 确定 holder image 裁剪的大小
        val imageSize = VideoSizeParser.parseSize(cover)

        val lp = holder.coverImage.layoutParams

        val context = holder.itemView.context

        ImageLoader.load(context, ImageRequest.ImageRequestBuilder()
                .url(cover)
                .view(holder.coverImage)
                .placeholder(LiveIconHolder.getHolderResId())
                .build())

        // With a parsed size, the cover fills the screen width minus 30dp and keeps the parsed
        // aspect ratio: a 1080px screen at 3x density gives 990px wide and 990*500/400 = 1237px
        // high.
        if (imageSize.height != 0 && imageSize.width != 0) {
            lp.width = DeviceInfo.getScreenWidth(LiveUtils.getContext(holder)) - DensityUtils.dpToPx(30f)
            lp.height = (lp.width.toFloat() * imageSize.height / imageSize.width.toFloat()).toInt()
            holder.coverImage.layoutParams = lp
        } else {
            // Otherwise the layout's original size is restored, because a recycled holder may
            // still carry the size set by an earlier bind.
            lp.width = holder.defaultCoverWidth
            lp.height = holder.defaultCoverHeight
            holder.coverImage.layoutParams = lp
        }

        holder.coverImage.setOnClickListener {
            // adapterPosition is read when the tap happens, not when the row is bound.
            playVideo(holder.coverImage, cover, item.video, holder.adapterPosition)
        }
        LiveRoomLoaderKt.bindLive(holder, item)
        holder.contentText.text = item.content
    }

    private fun playVideo(imageView: ImageView, cover: String?, videoUrl: String?, position: Int) {
        val screenLocation = intArrayOf(0, 0)
        // The cover's screen position, whose Y is then shifted to be relative to the list top.
        imageView.getLocationOnScreen(screenLocation)
        // If no RecyclerView ancestor is found, ps stays zero, recyclerTop stays 0 and the lookup
        // repeats on the next tap.
        if (recyclerTop == 0) {
            val ps = intArrayOf(0, 0)
            val parentV = findRecyclerView(imageView)
            parentV?.getLocationOnScreen(ps)
            recyclerTop = ps[1]
        }
        screenLocation[1] = screenLocation[1] - recyclerTop


        val currentUrl = videoPlayer.url
        // When the player already holds a different video, PlayerHelper.seekToStartTime is applied
        // to it before the new one is loaded.
        if (!currentUrl.isNullOrEmpty() && currentUrl != videoUrl) {
            PlayerHelper.seekToStartTime(videoPlayer)
        }
        // Reuses the player's existing params, which must be MarginLayoutParams, or falls back to
        // new wrap-content margin params.
        val lp = if (videoPlayer.layoutParams == null) {
            ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            videoPlayer.layoutParams as ViewGroup.MarginLayoutParams
        }
        videoPlayer.setVideoFromViewWithParams(imageView, screenLocation, videoUrl, cover, null, position, true, lp)
    }

    /**
     * Walks up the parent chain and returns the nearest RecyclerView, counting v itself, or null
     * at the top of the chain.
     */
    private fun findRecyclerView(v: View): RecyclerView? {
        return when (v) {
            is RecyclerView -> v
            else -> {
                if (v.parent != null) {
                    findRecyclerView(v.parent as View)
                } else null
            }
        }

    }

    class ViewHolder(itemView: View) : TextHolder(itemView) {
        val coverImage: ImageView = itemView.findViewById(R.id.main_info_video_img)
        /**
         * The default cover size is captured from the inflated layout before any bind changes it,
         * and serves as the fallback when the URL carries no size.
         */
        val defaultCoverWidth: Int = coverImage.layoutParams.width
        val defaultCoverHeight: Int = coverImage.layoutParams.height
        val contentText: TextView = itemView.findViewById(R.id.tvContent)
    }
}
