/*
 * Describes one banner by its image, link and report key, each of which may be null.
 */
package com.dratetia.libraries.clinfo.model.info

import com.google.gson.annotations.SerializedName

/**banner model*/
data class CommonBanner(
    val img: String?,
    val link: String?,
    @SerializedName(value = "report_key")
    val reportKeyAll: String?
) {
    override fun toString(): String =
            "CommonBanner(img=$img, link=$link, reportKeyAll=$reportKeyAll)"
}
