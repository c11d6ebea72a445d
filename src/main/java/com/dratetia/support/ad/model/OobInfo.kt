/*
 * Pairs an optional list of PreLoadInfo entries with an optional cookie; toString labels it OOB.
 */
package com.dratetia.support.ad.model

data class OobInfo(
    val preload: List<PreLoadInfo>? = null,
    val cookie: String? = null,
) {
    override fun toString(): String {
        return "OOB(preload=$preload, cookie=$cookie)"
    }
}
