/*
 * Holds one user's profile and follow state parsed from JSON, with is_following left mutable after
 * parsing.
 */
package com.dratetia.libraries.clcommunity.model.flag

import com.google.gson.annotations.SerializedName

data class MainUserModel(
    @SerializedName("nick") val nick: String = "",
    @SerializedName("uid") val uid: String = "",
    @SerializedName("avatar") val avatar: String = "",
    /**
     * 本人设置的签名
     */
    val sign: String = "",
    var is_following: Int = 0
)
