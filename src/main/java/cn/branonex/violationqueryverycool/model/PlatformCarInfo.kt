package cn.branonex.violationqueryverycool.model

import com.google.gson.annotations.SerializedName

/**
 * 平台车辆信息
 */
data class PlatformCarInfo(
    @SerializedName("carinspection")
    val carInspection: PlatformCarInspection?,

    val valuation: PlatformValuation?
)
