/*
 * Gson model for the badge on a pinned forum item: its text, text color and background color.
 */
package cn.branonex.violationqueryverycool.model.forum

import com.google.gson.annotations.SerializedName

/**
 * 论坛列表的置顶区域item的flag
 *
 */
data class ForumHeadFlag(
    //flag中的text
    @SerializedName("text")
    val text : String?,
    //flag中的text_color
    @SerializedName("text_color")
    val textColor: String?,
    //flag中的background_color
    @SerializedName("background_color")
    val backgroundColor: String?
) {

    /**
     * Printed as ForumHomeHeadItemFlagModel, which is the label to search for in logs.
     */
    override fun toString(): String =
        "ForumHomeHeadItemFlagModel(text=$text, textColor=$textColor, backgroundColor=$backgroundColor)"
}
