/*
 * Gson maps a text link entry from JSON; only pic_list is renamed, to images.
 */
package cn.branonex.violationqueryverycool.model.main.service

import com.google.gson.annotations.SerializedName

data class HomeServiceEntranceTextLinkContentModel(
    val title: String?,
    val url: String?,
    @SerializedName("pic_list")
    val images: List<String>?,
    val name: String?
)
