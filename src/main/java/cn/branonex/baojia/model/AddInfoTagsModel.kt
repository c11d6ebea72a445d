/*
 * Holds a prompt block made of an icon, tip text, a remark and a titled list of InfoTagsModel
 * questions. @SerializedName maps the snake_case JSON keys onto the camelCase properties.
 */
package cn.branonex.baojia.model

import com.google.gson.annotations.SerializedName

data class AddInfoTagsModel(
    @SerializedName("tip_icon")
    val tipIcon: String? = null,
    val tip: String? = null,
    val remark: String? = null,
    @SerializedName("question_title")
    val questionTitle: String? = null,
    @SerializedName("question_list")
    val questionList: List<InfoTagsModel>? = null
) {
    override fun toString(): String {
        return "AddInfoTagsModel(tipIcon=$tipIcon, tip=$tip, remark=$remark, questionTitle=$questionTitle, questionList=$questionList)"
    }
}
