/*
 * Shows a user's identity labels as a row of clickable images, each 16dp tall. setItems rebuilds
 * the row from scratch. For each label it loads the picture, sizes the view from the width and
 * height that parseImageSize reads out of the picture's URL, and opens the label's link on tap.
 */
package com.dratetia.libraries.clinfo.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dratetia.libraries.clcommunity.utils.UrlOpener
import com.dratetia.support.clchelunhelper.model.user.UserProfile
import com.dratetia.support.clutils.imageurl.ImageSize
import com.dratetia.support.clutils.util.DensityUtils
import com.facebook.drawee.view.SimpleDraweeView
import java.util.regex.Pattern

/**
 * 个人信息身份属性行
 */
class PersonalIdentityView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    fun setItems(data: List<UserProfile.UserLabel>) {
        // Clearing first makes each call replace the previous labels; an empty list leaves the row
        // empty.
        removeAllViews()
        for (label in data) {
            val view = SimpleDraweeView(getContext())
            view.setImageURI(label.pic)
            val imageSize = parseImageSize(label.pic)
            // Each listener captures its own label, so a tap opens that label's link through
            // UrlOpener.
            view.setOnClickListener {
                UrlOpener.openUrl(context, label.link)
            }
            // The width keeps the image's aspect ratio at a 16dp height, plus 4dp for the right
            // padding. For a 60_20. image that is 48dp + 4dp. Without a positive height the
            // width falls back to wrap_content.
            val params = ViewGroup.MarginLayoutParams(
                // 按照宽高比缩放
                if (imageSize.height > 0) ((DensityUtils.dpToPx(16f) * imageSize.width).toFloat() / imageSize.height).toInt() + DensityUtils.dpToPx(4f) else ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtils.dpToPx(16f)
            )
            view.setPadding(0, 0, DensityUtils.dpToPx(4f), 0)
            view.layoutParams = params
            addView(view)
        }
    }

    private fun parseImageSize(path: String): ImageSize {
        val size = ImageSize()
        // An empty path returns the ImageSize as constructed, so setItems gets whatever height
        // that object holds by default.
        if (TextUtils.isEmpty(path)) return size
        val matcher = IMAGE_SIZE_PATTERN.matcher(path)
        if (matcher.find()) {
            // For ".../pic_60_20.png" the match is "60_20.", which splits into "60" and "20."; the
            // trailing dot is why the height goes through toFloat.
            val result = matcher.group()
            val array = result.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // A number too large for Int throws and the exception is swallowed; if only the height
            // fails, the width already set stays.
            try {
                size.width = array[0].toInt()
                size.height = array[1].toFloat().toInt()
            } catch (ignore: Exception) {
            }
        }
        return size
    }

    companion object {
        /**
         * The trailing dot is required, so only a digits_digits group followed by a dot matches,
         * and find() takes the first such group in the path.
         */
        private val IMAGE_SIZE_PATTERN = Pattern.compile("(\\d+_\\d+\\.)")
    }
}
