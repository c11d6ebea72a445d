/*
 * Groups the carousel entries from the JSON list key under a tag, with their own background
 * colors.
 */
package cn.branonex.violationqueryverycool.model.main.service

import com.google.gson.annotations.SerializedName

/**
 * content is a var, so the list can be swapped.
 */
data class HomeServiceEntranceCarouselPicModel(
    @SerializedName("variable_tag")
    val dataTag: String?,
    @SerializedName("background_color")
    val backgroundColor: List<String>?,
    @SerializedName("list")
    var content: List<HomeServiceEntranceCarouselContentModel>?
)
