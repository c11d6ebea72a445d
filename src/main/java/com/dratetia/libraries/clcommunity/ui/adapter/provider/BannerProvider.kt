/*
 * Renders a BlockTopicUser as one banner image in a multitype RecyclerView list and opens its link
 * on tap. onCreateViewHolder builds a bare ImageView in code, with 15dp margins on all sides and a
 * 327:172 box sized from the screen width minus 30dp. onBindViewHolder casts the item and passes
 * it to bindBanner. bindBanner reshapes the recycled view to the picture's own ratio when
 * ImageUrlUtils can parse a size from the URL, or to the default box when it cannot, then loads
 * the picture with rounded corners and sets the click handler.
 */
package com.dratetia.libraries.clcommunity.ui.adapter.provider

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.libraries.clcommunity.model.block.BlockTopicUser
import com.dratetia.libraries.clcommunity.utils.CommunityDefaults
import com.dratetia.libraries.clcommunity.utils.getViewHolderContext
import com.dratetia.libraries.clcommunity.utils.ImageUrlUtils
import com.dratetia.libraries.clcommunity.utils.openNewsBrowser
import com.dratetia.libraries.clcommunity.utils.reportEvent
import com.dratetia.libraries.clui.multitype.ItemProvider
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest
import com.dratetia.support.clutils.util.DensityUtils.dpToPx
import com.dratetia.support.clutils.util.DeviceInfo

class BannerProvider : ItemProvider<Any, RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        bindBanner(holder, item as BlockTopicUser)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        // Example: a 1080px screen at density 3 gives 1080 - 90 = 990px width and 990 / 327 * 172
        // = 520px height.
        val imageWidth = DeviceInfo.getScreenWidth(parent.context) - dpToPx(30f)
        val imageView = ImageView(parent.context)
        val layoutParams = RecyclerView.LayoutParams(
                imageWidth,
                (imageWidth / 327f * 172).toInt()
        )
        layoutParams.leftMargin = dpToPx(15f)
        layoutParams.rightMargin = dpToPx(15f)
        layoutParams.topMargin = dpToPx(15f)
        layoutParams.bottomMargin = dpToPx(15f)
        imageView.layoutParams = layoutParams
        // FIT_XY stretches the picture to fill the box, so the box ratio decides how the image is
        // distorted; this is why bindBanner keeps correcting it.
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        return object : RecyclerView.ViewHolder(imageView) {}
    }

    /**
     * Layout params are rewritten on every bind because a recycled holder still carries the size
     * from its previous banner.
     */
    protected fun bindBanner(holder: RecyclerView.ViewHolder, banner: BlockTopicUser) {
        //让图片保持原始比例，使用布局当前宽度调整高度
        val size = ImageUrlUtils.parseSize(banner.pic)

        // When no size can be parsed, both width and height go back to the default 327:172 box.
        if (size.isEmpty()) {
            val imageWidth = DeviceInfo.getScreenWidth(holder.itemView.context) - dpToPx(30f)
            val imageHeight = imageWidth / 327f * 172
            val currentRatio = holder.itemView.layoutParams.width.toFloat() / holder.itemView.layoutParams.height
            val sourceRatio = imageWidth.toFloat() / imageHeight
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
                // Width stays as it is and only the height follows the picture: width 990 with a
                // 750x400 picture gives 990 / 750 * 400 = 528.
                layoutParams.height = (layoutParams.width.toFloat() / size.width * size.height).toInt()
                holder.itemView.layoutParams = layoutParams
            }
        }

        val imageView = holder.itemView as ImageView
        // The placeholder shows until loading finishes, dontAnimate skips the fade-in, and corners
        // are rounded with radius 6.
        ImageLoader.displayImage(holder.getViewHolderContext(), ImageRequest.ImageRequestBuilder()
                .url(banner.pic)
                .into(imageView)
                .placeholder(CommunityDefaults.defaultAvatarDrawable)
                .dontAnimate()
                .roundCorner(6)
                .build())
        imageView.setOnClickListener {
            // The "800_Follow" event is reported with the banner title before the link opens.
            reportEvent(holder.getViewHolderContext(), "800_Follow", banner.title)
            openNewsBrowser(it.context, banner.link)
        }
    }
}
