/*
 * Gson model for one entry in the forum list's pinned area, with an optional nested ForumHeadFlag.
 * newContent is a var, so it can be replaced after parsing. fid has no SerializedName, so it maps
 * to the JSON key fid.
 */
package cn.branonex.violationqueryverycool.model.forum

import com.google.gson.annotations.SerializedName

/**
 * 论坛列表的置顶区域item
 *
 */
data class ForumHeadItem(
    @SerializedName("link")
    val link: String?,
    @SerializedName("line_color")
    val lineColor: String?,
    @SerializedName("pic")
    val pic: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("des")
    val des: String?,
    @SerializedName("new_content")
    //注意这里不是val
    var newContent: String?,
    @SerializedName("icon")
    val icon: String?,
    @SerializedName("flag")
    val flag: ForumHeadFlag?,

    val fid: String?
) {

    override fun toString(): String =
        "ForumHomeHeadItemModel(link=$link, lineColor=$lineColor, pic=$pic, name=$name, des=$des, " +
            "newContent=$newContent, icon=$icon, flag=$flag, fid=$fid)"
}
