/*
 * Renders ads whose display type is ThreeImage as a title over a row of up to three images, using
 * widget_flow_three_image_ad. The accepts check decides which ads reach bind. bind sets the ad
 * label and title, fills the three fixed image slots through bindImage, and hides the reply, views
 * and source-icon views. Every image slot is sized from the imageWidth given at construction. The
 * lifecycle callbacks do nothing.
 */
package cn.branonex.violationqueryverycool.ui.ad

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.branonex.violationqueryverycool.R
import com.dratetia.support.clutils.imageurl.GifUtils
import cn.branonex.violationqueryverycool.utils.ColorDrawables
import cn.branonex.violationqueryverycool.widget.CustonGifImageView
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.ImageDisplayType
import com.dratetia.support.ad.view.DisplayAdView
import com.dratetia.support.ad.view.presenter.AdTemplate
import com.dratetia.support.clutils.imageurl.ImageUrlBuilder
import com.dratetia.support.clutils.prefs.DratetiaDomains
import com.dratetia.support.clutils.util.DeviceInfo

/**
 * imageWidth is the pixel width given to each shown image slot, and each slot's height is derived
 * from it at 3:2.
 */
class ThreeImageAdView(private val imageWidth: Float) : AdTemplate() {
    override fun getLayoutId(): Int = R.layout.widget_flow_three_image_ad

    override fun accepts(data: AdData): Boolean = data.imageDisplayType == ImageDisplayType.ThreeImage

    override fun bind(view: DisplayAdView, data: AdData) {
        view.findViewById<TextView>(R.id.tvSrc).apply {
            text = AdHelper.getAdLabel(data)
        }

        val imageContainer = view.findViewById<LinearLayout>(R.id.main_info_img_container)
        val imageList = data.imgUrls
        // A null or empty list hides the whole image row rather than showing three blank slots.
        if (imageList.isNullOrEmpty()) {
            imageContainer.visibility = View.GONE
        } else {
            val size = Math.min(3, imageList.size)
            // Always walks three slots, so the container's first three children must be
            // CustonGifImageView. For example, two URLs fill slots 0 and 1, and slot 2 gets null.
            for (i in 0 until 3) {
                val imgUrl = if (i < size) imageList[i] else null
                val imageView: CustonGifImageView = imageContainer.getChildAt(i) as CustonGifImageView
                bindImage(imgUrl, imageView)
            }
            imageContainer.visibility = View.VISIBLE
        }

        view.findViewById<TextView>(R.id.main_info_title).apply {
            text = data.title
            maxLines = 2
            ellipsize = null
        }

        // 隐藏广告选项见不需要的view
        view.findViewById<View>(R.id.main_info_reply_tv).visibility = View.GONE
        view.findViewById<View>(R.id.main_info_views_tv).visibility = View.GONE
        view.findViewById<View>(R.id.main_info_src_icon).visibility = View.GONE

        view.visibility = View.VISIBLE
    }

    override fun onAttached() {

    }

    override fun onDetached() {

    }

    override fun onExposed() {

    }

    override fun onClicked() {

    }

    override fun onRecycled() {

    }

    private fun bindImage(url: String?, imageView: CustonGifImageView) {
        if (url == null) {
            // INVISIBLE rather than GONE keeps the empty slot's space, so the filled images stay
            // in their positions in the row.
            imageView.visibility = View.INVISIBLE
            return
        }
        imageView.visibility = View.VISIBLE

        // 按3:2
        val imgHeight = imageWidth * (2f / 3)
        // Dratetia-domain URLs are rebuilt for the full screen width, not for imageWidth. Other
        // URLs are used as given.
        val imgUrl = if (DratetiaDomains.isDratetiaUrl(url))
            ImageUrlBuilder.buildWidthUrl(imageView.context,
                DeviceInfo.getScreenWidth(imageView.context), url)
        else url

        val lp = imageView.layoutParams
        lp.width = imageWidth.toInt()
        lp.height = imgHeight.toInt()
        imageView.layoutParams = lp

        // The GIF check looks at the original url, not the possibly rewritten imgUrl.
        imageView.setShowGif(GifUtils.isGifFile(url))

        val request = ImageRequest.ImageRequestBuilder()
            .url(imgUrl)
            .into(imageView)
            .placeholder(ColorDrawables.placeholder)
            .build()
        ImageLoader.load(imageView.context, request)
    }
}
