/*
 * Category entry parsed by Gson, where scid maps to sCid and tag_show maps to the Boolean tagShow.
 */
package com.dratetia.module.maintain.model

import com.google.gson.annotations.SerializedName

data class HomeCategory(
    val cid: String,
    val mode: Int,
    val name: String,
    @SerializedName("scid")
    val sCid: String,
    @SerializedName("tag_show")
    val tagShow: Boolean
)
