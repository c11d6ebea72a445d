package cn.branonex.violationqueryverycool.model.main.service

import com.google.gson.annotations.SerializedName

/**
@Description  : 文字超链数据model
 */

data class HomeServiceEntranceTextLinkModel(
    @SerializedName("variable_tag") val dataTag: String?,
    @SerializedName("list") var content: List<HomeServiceEntranceTextLinkContentModel>?)
