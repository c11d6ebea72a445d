package com.dratetia.libraries.clcommunity.model.flag

import com.google.gson.annotations.SerializedName

/**
 * 置顶帖链接数据
 */
data class MainTopLinkFlagModel(

        @SerializedName("text")
        val text: String?,

        @SerializedName("text_color")
        val textColor: String?,

        @SerializedName("background_color")
        val backgroundColor: String?
)
