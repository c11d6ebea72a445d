package com.dratetia.libraries.clcommunity.model.flag

import com.dratetia.libraries.clcommunity.model.forum.TopicUser
import com.google.gson.annotations.SerializedName

/**
 * 推荐用户
 */
data class MainRecommendUserModel(
    @SerializedName("close_button") val closeButton: Int = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("type") val type: Int = 0,
    @SerializedName("users") val users: List<TopicUser>?
)
