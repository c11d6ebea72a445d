/*
 * Gson maps one dynamic home service item from JSON, with renamed keys: the JSON name fills title
 * and the JSON title fills subtitle.
 */
package cn.branonex.violationqueryverycool.model.main.service

import com.google.gson.annotations.SerializedName

/**
 * backgroundImage is a var, so it can be replaced after parsing.
 */
data class HomeServiceDynamicDataModel(
    @SerializedName("name")
    val title: String?,
    @SerializedName("title")
    val subtitle: String?,
    val url: String?,
    @SerializedName("pic_list")
    val images: List<String>?,
    @SerializedName("icon")
    val image: String?,
    @SerializedName("icon_2")
    var backgroundImage: String?,
    @SerializedName("desc")
    val desc1: String?,
    val desc2: String?,
    val drawableId: Int?
)
