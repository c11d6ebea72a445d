package cn.branonex.violationqueryverycool.model

import com.google.gson.annotations.SerializedName

/**
 * 平台年检信息
 */
data class PlatformCarInspection(
    val number: String?,

    val url: String?,  // 年检URL

    @SerializedName("display_button")
    val displayButton: Int  // 是否显示按钮
)
