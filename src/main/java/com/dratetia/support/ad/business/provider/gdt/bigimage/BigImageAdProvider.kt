/*
 * Builds the big-image ad views that GdtAdView asks for: one for a native image ad, one for a
 * native ad shown through a MediaView, and one for a GDTAdData record. Each method inflates its
 * layout without attaching it to the parent. Each one sizes the AdImageWrapperView from 80% of the
 * screen width and the picture's aspect ratio, then sets the title. Only the native image path can
 * give up: when it has no usable image URL, it returns null instead of a view.
 */
package com.dratetia.support.ad.business.provider.gdt.bigimage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest
import com.dratetia.support.ad.business.R
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.gdt.view.GdtAdView
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.DisplayAdView
import com.dratetia.support.clutils.util.DeviceInfo
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeUnifiedADData

class BigImageAdProvider : GdtAdView() {
    override fun createNativeView(container: DisplayAdView, parent: ViewGroup, ad: NativeUnifiedADData): View? {
        // Pattern types 1 and 4 read imgUrl, and type 3 takes the first entry of imgList, or null
        // when that list is empty; every other type yields null.
        val url = when (ad.adPatternType) {
            1 -> {
                ad.imgUrl
            }
            3 -> {
                ad.imgList.getOrNull(0)
            }
            4 -> {
                ad.imgUrl
            }
            else -> null
        }
        // A null, empty or whitespace URL ends here with null, so nothing is inflated for an ad
        // without a picture.
        if (url.isNullOrBlank()) return null
        val view = LayoutInflater.from(container.context).inflate(R.layout.provider_dialog_big_image_ad,
                parent, false)
        val imageWrapper = view.findViewById<AdImageWrapperView>(R.id.ivContent)
        val layoutParams = imageWrapper.layoutParams as ViewGroup.LayoutParams
        // 80% of the screen width, height follows the picture's aspect ratio
        layoutParams.width = (view.context.resources.displayMetrics.widthPixels * 0.8F).toInt()
        // For example, a 1080 px screen gives a width of 864, and a 1280x720 picture then gives
        // 864 * 720 / 1280 = 486 px of height.
        layoutParams.height = ((layoutParams.width * ad.pictureHeight).toFloat() / ad.pictureWidth).toInt()
        imageWrapper.layoutParams = layoutParams
        view.findViewById<android.widget.ImageView>(R.id.image).let {
            ImageLoader.load(it.context,
                    ImageRequest.Builder().url(url)
                            .into(it).build())
        }
        view.findViewById<TextView>(R.id.tvAtlasTitle).text = ad.title

        return view
    }

    /**
     * This uses the same sizing as the native image view, but nothing is loaded into the layout
     * here. The MediaView is returned together with the root view, so the caller gets both.
     */
    override fun createMediaViews(container: DisplayAdView, parent: ViewGroup, ad: NativeUnifiedADData): Pair<MediaView, View>? {
        val view = LayoutInflater.from(container.context).inflate(R.layout.provider_dialog_big_image_gdt_video,
                parent, false)

        val imageWrapper = view.findViewById<AdImageWrapperView>(R.id.ivContent)
        val mediaView = view.findViewById<MediaView>(R.id.media_view)

        val layoutParams = imageWrapper.layoutParams as ViewGroup.LayoutParams
        layoutParams.width = (view.context.resources.displayMetrics.widthPixels * 0.8F).toInt()
        layoutParams.height = ((layoutParams.width * ad.pictureHeight).toFloat() / ad.pictureWidth).toInt()
        imageWrapper.layoutParams = layoutParams

        view.findViewById<TextView>(R.id.tvAtlasTitle).text = ad.title

        return Pair(mediaView, view)
    }

    override fun createGdtView(container: DisplayAdView, parent: ViewGroup, data: GDTAdData): View {
        val view = LayoutInflater.from(container.context).inflate(R.layout.provider_dialog_big_image_ad,
                parent, false)

        view.findViewById<AdImageWrapperView>(R.id.ivContent).let {
            val layoutParams = it.layoutParams
            // Only the height is written back to the layout params; this width only feeds the
            // ratio.
            val width = (DeviceInfo.getScreenWidth(container.context) * (0.8F)).toInt()
            // fall back to a 640x320 ratio when the picture size is unknown
            layoutParams.height = if (data.imageHeight != null && data.imageWidth != null) {
                width * data.imageHeight!! / data.imageWidth!!
            } else {
                // This is integer arithmetic, so it truncates: with a width of 864 and no size
                // data, the fallback gives 864 * 320 / 640 = 432.
                width * 320 / 640
            }
            it.layoutParams = layoutParams
            // The record is bound to the wrapper with the fixed argument 3, only after its height
            // has been set.
            it.bind(3, data)
        }

        view.findViewById<ImageView>(R.id.image).let {
            ImageLoader.load(it.context,
                    ImageRequest.Builder().url(data.imgUrl)
                            .into(it).build())
        }
        view.findViewById<TextView>(R.id.tvAtlasTitle).text = data.title

        return view
    }
}
