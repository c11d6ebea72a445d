/*
 * Holds one home service block entrance read by Gson, where keys map to differently named
 * properties, so "name" fills title, "title" fills subtitle and "cmd" fills url.
 */
package cn.branonex.violationqueryverycool.model.main.service

import com.google.gson.annotations.SerializedName

/**
 * imageDrawableId has no key annotation, so Gson matches it only by its own name. Every property
 * is nullable, so absent keys leave null.
 */
data class HomeServiceBlockEntrance(
        @SerializedName("variable_tag")
        val dataTag: String?,
        @SerializedName("name")
        var title: String?,
        @SerializedName("title")
        var subtitle: String?,
        @SerializedName("icon")
        var image: String?,
        @SerializedName("icon_2")
        var backgroundImage: String?,
        @SerializedName("cmd")
        var url: String?,
        @SerializedName("desc")
        var desc1: String?,
        @SerializedName("desc2")
        var desc2: String?,
        var imageDrawableId: Int?
)
