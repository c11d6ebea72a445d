/*
 * Builds the big-image feed ad view from the widget_flow_big_image_ad layout, from either a
 * NativeUnifiedADData (createNativeView) or a GDTAdData (createGdtView). Both paths set the
 * ivContent wrapper's height from the screen width less 20dp, load one image URL into the image
 * view through ImageLoader and set the title text. The native path keeps the picture's own aspect
 * ratio and returns null when it finds no image URL. The GDT path always returns a view with a
 * fixed 640:320 ratio and also calls bind on the wrapper.
 */
package cn.branonex.violationqueryverycool.ui.ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.branonex.violationqueryverycool.R
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest
import com.dratetia.support.ad.gdt.data.GDTAdData
import com.dratetia.support.ad.gdt.view.GdtAdView
import com.dratetia.support.ad.view.AdImageWrapperView
import com.dratetia.support.ad.view.DisplayAdView
import com.dratetia.support.clutils.util.DensityUtils
import com.dratetia.support.clutils.util.DeviceInfo
import com.qq.e.ads.nativ.NativeUnifiedADData

class GdtBigImageAdView: GdtAdView() {

    override fun createNativeView(container: DisplayAdView, parent: ViewGroup, ad: NativeUnifiedADData): View? {
        var view: View? = null
        // Types 1 and 4 use imgUrl. Type 3 uses the first entry of imgList, or null if that list
        // is empty. Any other type yields null.
        val url = when (ad.adPatternType) {
            1, 4 -> ad.imgUrl
            3 -> ad.imgList.getOrNull(0)
            else -> null
        }
        // A null, empty or blank URL returns the still-null view, so no layout is inflated for an
        // ad without a usable image.
        if (url.isNullOrBlank()) {
            return view
        }

        view = LayoutInflater.from(container.context).inflate(R.layout.widget_flow_big_image_ad, parent, false)
        view.findViewById<AdImageWrapperView>(R.id.ivContent).apply {
            val lp = layoutParams as ViewGroup.LayoutParams
            lp.width = DeviceInfo.getScreenWidth(view.context) - DensityUtils.dpToPx(20f)
            // 保持宽高比
            lp.height = ((lp.width * ad.pictureHeight).toFloat() / ad.pictureWidth).toInt()
            layoutParams = lp
        }

        view.findViewById<ImageView>(R.id.image).run {
            val request = ImageRequest.ImageRequestBuilder()
                .url(url)
                .into(this)
                .build()
            ImageLoader.load(context, request)
        }

        view.findViewById<TextView>(R.id.tvAtlasTitle).apply {
            text = ad.title
        }
        return view
    }

    override fun createGdtView(container: DisplayAdView, parent: ViewGroup, data: GDTAdData): View {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.widget_flow_big_image_ad, parent, false)

        view.findViewById<AdImageWrapperView>(R.id.ivContent).apply {
            val lp = layoutParams
            // 保持宽高比 640/320
            lp.height = (DeviceInfo.getScreenWidth(view.context) - DensityUtils.dpToPx(20f)) * 320 / 640
            layoutParams = lp

            bind(3, data)
        }

        view.findViewById<ImageView>(R.id.image).run {
            val url =  data.imgUrl
            val request = ImageRequest.ImageRequestBuilder()
                .url(url)
                .into(this)
                .build()
            ImageLoader.load(context, request)
        }

        view.findViewById<TextView>(R.id.tvAtlasTitle).apply {
            text = data.title
        }
        return view
    }
}
