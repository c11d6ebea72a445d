/*
 * Renders a BlockTopicTop as one compact banner image in a multitype RecyclerView list and opens
 * its link on tap. onCreateViewHolder builds a bare ImageView in code, with 15dp side margins,
 * 10dp top and bottom margins, and a 375:171 box sized from the screen width minus 30dp.
 * onBindViewHolder casts the item and hands it to bindBanner. bindBanner fits the recycled view to
 * the picture's parsed ratio, or to the default box when none can be parsed, then loads the
 * picture and sets the click handler. Unlike BannerProvider, it uses no rounded corners and
 * reports no event.
 */
package com.dratetia.libraries.clcommunity.ui.adapter.provider

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.model.block.BlockTopicTop
import com.dratetia.libraries.clcommunity.utils.CommunityDefaults
import com.dratetia.libraries.clcommunity.utils.getViewHolderContext
import com.dratetia.libraries.clcommunity.utils.ImageUrlUtils
import com.dratetia.libraries.clcommunity.utils.openNewsBrowser
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest
import com.dratetia.support.clutils.util.DensityUtils.dpToPx
import com.dratetia.support.clutils.util.DeviceInfo

class CompactBannerProvider : ItemProvider<Any, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        bindBanner(holder, item as BlockTopicTop)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        // Example: a 1080px screen at density 3 gives 990px width and 990 / 375 * 171 = 451px
        // height.
        val imageWidth = DeviceInfo.getScreenWidth(parent.context) - dpToPx(30f)
        val imageView = ImageView(parent.context)
        val layoutParams = RecyclerView.LayoutParams(
                imageWidth,
                (imageWidth / 375f * 171).toInt()
        )
        layoutParams.leftMargin = dpToPx(15f)
        layoutParams.topMargin = dpToPx(10f)
        layoutParams.rightMargin = dpToPx(15f)
        layoutParams.bottomMargin = dpToPx(10f)
        imageView.layoutParams = layoutParams
        // FIT_XY stretches the picture to the box, so the box must match the picture's ratio to
        // avoid distortion.
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        return object : RecyclerView.ViewHolder(imageView) {}
    }

    /**
     * Runs on every bind, since a recycled holder keeps the height set for its previous banner.
     */
    protected fun bindBanner(holder: RecyclerView.ViewHolder, banner: BlockTopicTop) {
        //让图片保持原始比例，使用布局当前宽度调整高度
        val size = ImageUrlUtils.parseSize(banner.pic)

        if (size.isEmpty()) {
            // This fallback subtracts 30dp and uses 375:171, the same box new holders are built
            // with, so a recycled holder gets its compact size back here.
            val imageWidth = DeviceInfo.getScreenWidth(holder.itemView.context) - dpToPx(30f)
            val imageHeight = imageWidth / 375f * 171
            val currentRatio = holder.itemView.layoutParams.width.toFloat() / holder.itemView.layoutParams.height
            val sourceRatio = imageWidth.toFloat() / imageHeight
            // The params are rewritten only when the current ratio differs from the default
            // 375:171 ratio.
            if (currentRatio != sourceRatio) {
                val layoutParams = holder.itemView.layoutParams
                layoutParams.height = imageHeight.toInt()
                layoutParams.width = imageWidth
                holder.itemView.layoutParams = layoutParams
            }
        } else {
            val currentRatio = holder.itemView.layoutParams.width.toFloat() / holder.itemView.layoutParams.height
            val sourceRatio = size.width.toFloat() / size.height
            if (currentRatio != sourceRatio) {
                val layoutParams = holder.itemView.layoutParams
                // Only the height follows the picture: width 990 with a 640x320 picture gives 990
                // / 640 * 320 = 495.
                layoutParams.height = (layoutParams.width.toFloat() / size.width * size.height).toInt()
                holder.itemView.layoutParams = layoutParams
            }
        }

        val imageView = holder.itemView as ImageView
        // Loaded with a placeholder and no fade-in, and without the corner rounding BannerProvider
        // applies.
        ImageLoader.displayImage(holder.getViewHolderContext(), ImageRequest.ImageRequestBuilder()
                .url(banner.pic)
                .into(imageView)
                .placeholder(CommunityDefaults.defaultAvatarDrawable)
                .dontAnimate()
                .build())
        imageView.setOnClickListener {
            // The tap opens the banner link directly, with no event report.
            openNewsBrowser(it.context, banner.link)
        }
    }
}
