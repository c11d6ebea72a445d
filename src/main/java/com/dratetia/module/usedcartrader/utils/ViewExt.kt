/*
 * Provides Kotlin view extensions: visibility and toast shortcuts, image loading through
 * ImageLoader with placeholder, corner and animation options, and a phone-number check. It also
 * has two sizers that set a view's layout params from pixel sizes that UrlSizeParser reads out of
 * an image URL.
 */
package com.dratetia.module.usedcartrader.utils

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dratetia.libraries.clui.tips.Tips
import com.dratetia.module.usedcartrader.R
import com.dratetia.support.image.ImageLoader
import com.dratetia.support.image.ImageRequest.ImageRequestBuilder
import com.dratetia.support.clutils.util.DeviceInfo
import com.dratetia.support.clutils.util.DensityUtils

fun <T : View> T.visible() {
    visibility = View.VISIBLE
}

fun <T : View> T.gone() {
    visibility = View.GONE
}

fun <T : View> T.toast(msg: String) {
    Tips.show(context, msg)
}

fun <T : ImageView> T.load(url: String?) {
    url?.let {
        // A null URL skips the request, leaving the view's current image.
        ImageLoader.load(context, ImageRequestBuilder().url(url).placeholder(ColorDrawable(-1447447)).into(this).build())
    }
}


/**
 * The corner radius is set on the builder and, when positive, also as its radius.
 */
fun <T : ImageView> T.loadCarImage(it: String?, showAnim: Boolean = true, cornerRadius: Int = 0) {
    it?.let {
        val builder = ImageRequestBuilder().url(it).cornerRadius(cornerRadius).placeholder(R.drawable.cluct_load_defalut)
        if (!showAnim) {
            builder.dontAnimate()
        }
        if (cornerRadius > 0) {
            builder.radius(cornerRadius)
        }
        ImageLoader.load(context, builder.into(this).build())
    }
}


fun TextView.loadText(it: String?) {
    it?.let { this.text = it }
}


fun <T : ImageView> T.show(it: String?, showAnim: Boolean = true, cornerRadius: Int = 0) {
    // Unlike load and loadCarImage, this does not check the URL for null and sets no placeholder.
    val builder = ImageRequestBuilder().url(it).into(this)

    if (!showAnim) {
        builder.dontAnimate()
    }
    if (cornerRadius > 0) {
        builder.cornerRadius(cornerRadius)
    }
    ImageLoader.load(context, builder.build())
}

fun View.checkParams(url: String?, leftRightPadding: Float) {
    url?.let {
        // Example: a 1080 px screen, 30 dp padding at 3x density and a 640_480 URL give width 990
        // and height 990/640*480 = 742. With no parsed size, the height falls back to 100 dp.
        val constraintWidth = DeviceInfo.getScreenWidth(context) - DensityUtils.dpToPx(leftRightPadding).toFloat()
        val imageSize = UrlSizeParser.parseSizeFromUrl(it)
        val imageHeight = if (imageSize.isEmpty) 0 else ((constraintWidth / imageSize.width) * imageSize.height).toInt()

        layoutParams?.let {
            val layoutParams = it as ViewGroup.MarginLayoutParams
            val targetHeight = if (imageHeight == 0) DensityUtils.dpToPx(100F) else imageHeight
            // Params are written back only when the height changes, so repeated binds with the
            // same URL don't trigger a new layout request.
            if (layoutParams.height != targetHeight) {
                layoutParams.width = constraintWidth.toInt()
                layoutParams.height = targetHeight
                this.layoutParams = layoutParams

            }

        }

    }
}

fun View.resize(url: String?) {

    val imageSize = UrlSizeParser.parseSizeFromPath(url)
    // With no parsed size the view is left untouched. Otherwise the width is the full screen, so
    // 1080 px with /w/750/h/500 gives a height of 720.
    if (imageSize.isEmpty) {
        return
    }
    val displayWidthPx = DeviceInfo.getScreenWidth(context).toFloat()
    val calculatedHeight = ((displayWidthPx / imageSize.width) * imageSize.height).toInt()

    layoutParams?.let {
        val layoutParams = it as ViewGroup.MarginLayoutParams
        if (layoutParams.height != calculatedHeight) {
            layoutParams.width = displayWidthPx.toInt()
            layoutParams.height = calculatedHeight
            this.layoutParams = layoutParams
        }
    }
}

fun EditText.checkPhone(): Boolean {
    // The whole text must match: 11 digits, starting with 1 followed by a digit from 3 to 9, with
    // no spaces or prefix.
    val telRegex = "1[3-9]\\d{9}".toRegex()
    return telRegex.matches(this.text)

}
