/*
 * Holds the recommended EmptyInfoItem entries; the list defaults to null.
 */
package com.dratetia.libraries.clinfo.model.info

/**详情推荐的model*/
data class DetailRecommendModel(
    val list: List<EmptyInfoItem>? = null
) {
    override fun toString(): String =
        "DetailRecommendModel(list=$list)"
}
