/*
 * Builds padded big-image ad views for GDT ads: one for a native image ad, one for a native ad
 * shown through a MediaView, and one for a GDTAdData record. The two native paths size the
 * AdImageWrapperView to the screen width less 32dp, take the height from the picture's aspect
 * ratio, and set the title. The GDTAdData path leaves the wrapper at the size its layout gives it.
 * The native image path returns null when it finds no usable image URL.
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
import com.dratetia.support.clutils.util.DensityUtils
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeUnifiedADData

class PaddedBigImageAdProvider : GdtAdView() {
    override fun createNativeView(container: DisplayAdView, parent: ViewGroup, ad: NativeUnifiedADData): View? {
        // Types 1 and 4 read imgUrl, and type 3 reads the first imgList entry if there is one; any
        // other type gives null, which the check below turns into no view.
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
        if (url.isNullOrBlank()) return null
        val view = LayoutInflater.from(container.context).inflate(R.layout.provider_dialog_big_image_ad,
                parent, false)
        val imageWrapper = view.findViewById<AdImageWrapperView>(R.id.ivContent)
        val layoutParams = imageWrapper.layoutParams as ViewGroup.LayoutParams
        // screen width minus 32dp, height follows the picture's aspect ratio
        layoutParams.width = (view.context.resources.displayMetrics.widthPixels - DensityUtils.dpToPx(32.0F)).toInt()
        // If 32dp converts to 96 px on a 1080 px screen, the width is 984, and a 1280x720 picture
        // gets 984 * 720 / 1280 = 553.5, truncated to 553 px.
        layoutParams.height = ((layoutParams.width * ad.pictureHeight).toFloat() / ad.pictureWidth).toInt()
        imageWrapper.layoutParams = layoutParams
        view.findViewById<ImageView>(R.id.image).let {
            ImageLoader.load(it.context,
                    ImageRequest.Builder().url(url)
                            .into(it).build())
        }
        view.findViewById<TextView>(R.id.tvAtlasTitle).text = ad.title

        return view
    }

    /**
     * This uses the same sizing as the native image path, but no image is loaded here. The
     * MediaView is returned with the root view so the caller gets both.
     */
    override fun createMediaViews(container: DisplayAdView, parent: ViewGroup, ad: NativeUnifiedADData): Pair<MediaView, View>? {
        val view = LayoutInflater.from(container.context).inflate(R.layout.provider_dialog_big_image_gdt_video,
                parent, false)

        val imageWrapper = view.findViewById<AdImageWrapperView>(R.id.ivContent)
        val mediaView = view.findViewById<MediaView>(R.id.media_view)

        val layoutParams = imageWrapper.layoutParams as ViewGroup.LayoutParams
        layoutParams.width = (view.context.resources.displayMetrics.widthPixels - DensityUtils.dpToPx(32.0F)).toInt()
        layoutParams.height = ((layoutParams.width * ad.pictureHeight).toFloat() / ad.pictureWidth).toInt()
        imageWrapper.layoutParams = layoutParams

        view.findViewById<TextView>(R.id.tvAtlasTitle).text = ad.title

        return Pair(mediaView, view)
    }

    override fun createGdtView(container: DisplayAdView, parent: ViewGroup, data: GDTAdData): View {
        val view = LayoutInflater.from(container.context).inflate(R.layout.provider_dialog_big_image_ad,
                parent, false)

        view.findViewById<AdImageWrapperView>(R.id.ivContent).let {
            // No layout params are changed here, so the wrapper keeps the size set in
            // provider_dialog_big_image_ad before the record is bound with the fixed argument 3.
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
