/*
 * Gson model for the forum list's whole pinned area: a numeric rec_type, title and link fields,
 * and its ForumHeadItem entries.
 */
package cn.branonex.violationqueryverycool.model.forum

import com.google.gson.annotations.SerializedName

/**
 * 用类表示论坛列表的置顶区域
 *
 */
data class ForumHomeHeadModel(

    // 类型
    @SerializedName("rec_type")
    val recType : Int?,
    @SerializedName("title")
    val title : String?,
    @SerializedName("link_name")
    val linkName : String?,
    @SerializedName("link")
    val link : String?,
    @SerializedName("items")
    val items : List<ForumHeadItem>?
) {

    /**
     * Each item is printed through ForumHeadItem's own toString.
     */
    override fun toString(): String =
        "ForumHomeHeadModel(recType=$recType, title=$title, linkName=$linkName, link=$link, items=$items)"

}
