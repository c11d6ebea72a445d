/*
 * Pulls pixel width and height out of image URLs in two layouts. When nothing usable is found, it
 * returns an ImageSize left as constructed.
 */
package com.dratetia.module.usedcartrader.utils

import android.text.TextUtils
import com.dratetia.support.clutils.imageurl.ImageSize
import java.util.regex.Pattern

object UrlSizeParser {

    private val SIZE_PATTERN = Pattern.compile("(\\d+_\\d+\\.)")

    fun parseSizeFromUrl(url: String): ImageSize {
        val size = ImageSize()
        if (!TextUtils.isEmpty(url)) {
            val matcher = SIZE_PATTERN.matcher(url)
            // Only the first digits_digits. run counts. For .../640_480.jpg the match is 640_480.,
            // the split gives 640 and 480., and toFloat reads 480. as 480.
            if (matcher.find()) {
                val sizeStr = matcher.group()
                val splits = sizeStr.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                try {
                    size.width = splits[0].toInt()
                    size.height = splits[1].toFloat().toInt()
                } catch (e: Exception) {
                }
            }
        }


        return size
    }

    fun parseSizeFromPath(it: String?): ImageSize {
        val size = ImageSize()
        if (!TextUtils.isEmpty(it)) {
            try {
                // For .../w/750/h/500/q/80 the width is 750 and the height 500. A missing /w/ or
                // /h/ or a non-number throws, and the exception is swallowed.
                val parts = it!!.split("/w/")
                val sizeStr = parts[1]
                val subParts = sizeStr.split("/h/")
                size.width = subParts[0].toInt()
                size.height = subParts[1].split("/q/")[0].toInt()
            } catch (e: Exception) {
                // ignore
            }

        }
        return size
    }

}
