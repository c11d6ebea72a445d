/*
 * Gson maps the snake_case keys onto camelCase properties, each defaulting to null.
 */
package cn.branonex.baojia.model

import com.google.gson.annotations.SerializedName

data class InfoTagsModel(
    @SerializedName("question_icon")
    val questionIcon: String? = null,

    @SerializedName("question_name")
    val questionName: String? = null,

    @SerializedName("question_field")
    val questionField: String? = null,

    @SerializedName("question_value")
    val questionValue: List<TagInfo>? = null,

    @Transient
    var currentTag: TagInfo? = null,
)
