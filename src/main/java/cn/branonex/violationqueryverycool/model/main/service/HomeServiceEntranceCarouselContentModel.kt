/*
 * Gson maps one carousel entry from JSON: title, link, two icons and a list of background color
 * strings.
 */
package cn.branonex.violationqueryverycool.model.main.service

import com.google.gson.annotations.SerializedName

/**
 * Every field except backgroundColor is a var.
 */
data class HomeServiceEntranceCarouselContentModel(
    @SerializedName("title")
    var title: String?,
    @SerializedName("url")
    var url: String?,
    @SerializedName("icon")
    var icon: String?,
    @SerializedName("icon2")
    var icon2: String?,
    @SerializedName("background_color")
    val backgroundColor: List<String>?
)
