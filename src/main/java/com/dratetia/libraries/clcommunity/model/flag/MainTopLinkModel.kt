/*
 * Holds a top link's title, target and flag from JSON, each of which may be null.
 */
package com.dratetia.libraries.clcommunity.model.flag

import com.google.gson.annotations.SerializedName

data class MainTopLinkModel(
    @SerializedName("title") val title: String?,
    @SerializedName("link") val link: String?,
    @SerializedName("flag") val flag: MainTopLinkFlagModel?
)
