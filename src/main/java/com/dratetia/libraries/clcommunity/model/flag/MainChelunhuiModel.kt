package com.dratetia.libraries.clcommunity.model.flag

import com.google.gson.annotations.SerializedName

// 主页车轮会item
data class MainChelunhuiModel(
        @SerializedName("forums")
        val forums: List<ForumsItem>?,
        // 标题
        @SerializedName("title")
        val title: String = "",
        @SerializedName("type")
        val type: Int = 0,
        val close_button: Int = 0
)
