/*
 * Holds one activity entry read from JSON, with a default for every field; equality and hashing
 * use only id, so items sharing an id count as duplicates in sets, maps and list lookups whatever
 * their other fields.
 */
package com.dratetia.libraries.clcommunity.model.flag

import com.dratetia.libraries.clcommunity.model.chelunhui.TagWrapper
import com.google.gson.annotations.SerializedName

data class ActivityItem(
        @SerializedName("end_time")
        val endTime: String = "",
        @SerializedName("pic")
        val pic: String = "",
        // 标题
        @SerializedName("title")
        val title: String = "",
        var link: String = "",
        @SerializedName("id")
        val id: String = "",
        var tags: MutableList<TagWrapper>? = null,
        // 时间
        val time: String = "",
        // 内容
        val content: String = "",
        val status : Int = 0,
        // 活动参与人数
        @SerializedName("online_num")
        val num: Int = 0,
        // 话题参与人数
        @SerializedName("topic_num")
        val topics: Int = 0,
        val type: Int = 0,
        // 标记为老数据
        var old: Int = 0) {

    override fun equals(other: Any?): Boolean {
        if (other == null) return false

        // An object that is not an ActivityItem casts to null, which a String id never equals,
        // giving false.
        return id == (other as? ActivityItem)?.id
    }

    override fun hashCode(): Int = id.hashCode()
}
