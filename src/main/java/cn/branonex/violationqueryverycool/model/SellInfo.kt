package cn.branonex.violationqueryverycool.model

import com.google.gson.annotations.SerializedName

/**
 * 卖车信息
 */
data class SellInfo(
    @SerializedName("carno")
    val carNumber: String? = null,  // 车牌号
    val brand: String? = null,      // 品牌
    val model: String? = null,      // 车型
    val phone: String? = null,      // 手机号
    val city: String? = null,       // 城市
    val miles: Long? = null         // 里程
)
