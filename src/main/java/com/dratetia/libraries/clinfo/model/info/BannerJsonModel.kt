/*
 * Banner response made of an integer code and a nullable list of CommonBanner entries.
 */
package com.dratetia.libraries.clinfo.model.info

/**banner的结果集model*/
data class BannerJsonModel(
    val code: Int,
    val data: List<CommonBanner>?
) {
    /**
     * Printed under the name CommonBannerJsonModel.
     */
    override fun toString(): String =
        "CommonBannerJsonModel(code=$code, data=$data)"
}
