/*
 * Describes one resource to preload. Gson maps the JSON keys ttl and zoneids onto expiredTime and
 * zoneIds, and every other property uses its own name as the key.
 */
package com.dratetia.support.ad.model

import com.google.gson.annotations.SerializedName

data class PreLoadInfo(
    val key: String? = null,
    val resourceURL: String? = null, // 预加载资源地址
    val lazy: Int? = null,
    @SerializedName("ttl")
    val expiredTime: Long? = null, // 过期时间
    @SerializedName("zoneids")
    val zoneIds: List<String>? = null, // 资源使用广告位id
    val md5: String? = null, // 服务器资源md5信息
    val fileType: Int? = null, // 文件类型
) {
    override fun toString(): String {
        return "PreLoadInfo(key=$key, resourceURL=$resourceURL, lazy=$lazy, expiredTime=$expiredTime, zoneIds=$zoneIds, md5=$md5, fileType=$fileType)"
    }
}
