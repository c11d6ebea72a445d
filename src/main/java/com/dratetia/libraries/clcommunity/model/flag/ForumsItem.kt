/*
 * Holds one forum entry parsed from JSON by Gson; every field has a default, so missing keys give
 * empty strings or zeros.
 */
package com.dratetia.libraries.clcommunity.model.flag

import com.google.gson.annotations.SerializedName

/**
 * liveId sits outside the constructor, so equals, hashCode and copy ignore it.
 */
data class ForumsItem(
    @SerializedName("fid") val fid: String = "", @SerializedName("is_member") var isMember: Int = 0,
    @SerializedName("join_level") val joinLevel: String = "", @SerializedName("members") val members: Int = 0,
    @SerializedName("name") val name: String = "", @SerializedName("sort_name") val sortName: String = "",
    @SerializedName("join_limit") val joinLimit: String = "", @SerializedName("picture") val picture: String = "",
    @SerializedName("allposts") val allposts: Int = 0
) {
    /**
     * 直播间id
     */
    var liveId: String? = null
}
