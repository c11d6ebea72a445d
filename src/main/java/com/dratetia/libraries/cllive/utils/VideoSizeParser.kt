/*
 * Extracts a width and height written as digits_digits. inside an image URL, returning an
 * ImageSize that keeps its defaults when there is no match.
 */
package com.dratetia.libraries.cllive.utils

import com.dratetia.support.clutils.imageurl.ImageSize
import java.util.regex.Pattern

/**
 * 显称 图片url 尺寸的
 */
object VideoSizeParser {

    /**
     * Matches the first run such as 400_500. anywhere in the URL; the trailing dot ties it to the
     * file extension.
     */
    private val sizePattern = Pattern.compile("(\\d+_\\d+\\.)")!!

    /**
     * @param url 视频图片地址, base_name.jpg/base_name.gif 格式
     * @return 图片宽高
     */
    @JvmStatic
    fun parseSize(url: String): ImageSize {
        val imageSize = ImageSize()
        if (url.isNullOrEmpty()) {
            return imageSize
        }

        //解析 width_height.jpg
        val matcher = sizePattern.matcher(url)
        if (matcher.find()) {
            val sizeText = matcher.group()
            //width_height.
            val parts = sizeText.split("_".toRegex()).dropLastWhile { it.isEmpty() }
            try {
                imageSize.width = parts[0].toInt()
                // For 400_500. the parts are 400 and "500."; the float parse accepts the trailing
                // dot. A failed parse is swallowed, leaving the remaining fields unset.
                imageSize.height = parts[1].toFloat().toInt()
            } catch (e: Exception) {
            }

        }
        return imageSize
    }
}
