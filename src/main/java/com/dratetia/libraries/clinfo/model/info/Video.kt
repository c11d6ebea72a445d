/*
 * Mutable video info where url defaults to null and duration to 0.
 */
package com.dratetia.libraries.clinfo.model.info

/**视频model*/
data class Video(
    var url: String? = null,
    var duration: Int = 0
) {
    override fun toString(): String =
            "Video(url=$url, duration=$duration)"
}
