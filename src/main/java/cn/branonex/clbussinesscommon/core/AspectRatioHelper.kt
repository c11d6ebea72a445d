/*
 * Reads image dimensions written in a URL as digits, underscore, digits and a dot. It then sets a
 * view's height so the view keeps that ratio at a given width. When no usable size is found, the
 * height is set equal to the width.
 */
package cn.branonex.clbussinesscommon.core

import android.view.View
import com.dratetia.support.clutils.imageurl.ImageSize
import java.util.regex.Pattern

object AspectRatioHelper {

    private val SIZE_PATTERN = Pattern.compile("(\\d+_\\d+\\.)")

    fun parseRatio(url: String?): ImageSize {
        val imageSize = ImageSize()
        if (!url.isNullOrBlank()) {
            val matcher = SIZE_PATTERN.matcher(url)
            if (matcher.find()) {
                val v = matcher.group()
                val split = v.split("_")
                runCatching {
                    imageSize.width = split[0].toInt()
                    // The height piece keeps the trailing dot, so "750_500." splits into "750" and
                    // "500.", and toFloat accepts the dot. runCatching swallows parse failures, so
                    // a width parsed before the failure stays set.
                    imageSize.height = split[1].toFloat().toInt()
                }
            }
        }
        return imageSize
    }

    fun applyRatioHeight(url: String?, targetView: View, wantWidth: Int) {
        (parseRatio(url).takeIf {
            it.width > 0 && it.height > 0
        })?.run {
            targetView.layoutParams.apply {
                // This uses integer division: a 750_500 URL with wantWidth 300 gives 300*500/750 =
                // 200.
                height = wantWidth * this@run.height / this@run.width
            }.run {
                // Assigning the params back, rather than only mutating them, makes the view
                // request a new layout.
                targetView.layoutParams = this
            }
        } ?: run {
            targetView.layoutParams.apply {
                height = wantWidth
            }.run {
                targetView.layoutParams = this
            }
        }
    }
}
