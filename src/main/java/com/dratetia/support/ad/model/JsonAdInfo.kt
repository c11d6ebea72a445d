/*
 * Holds an ad response with an interval, string-keyed AdInfo entries and OobInfo, all nullable and
 * defaulting to null.
 */
package com.dratetia.support.ad.model

data class JsonAdInfo(
    val interval: Long? = null,
    val data: Map<String, AdInfo>? = null,
    val oob: OobInfo? = null,
) : BaseAdModel() {
    override fun toString(): String {
        return "JsonAdInfo(interval=$interval, data=$data, oob=$oob)"
    }
}
