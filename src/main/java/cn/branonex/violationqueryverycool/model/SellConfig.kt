package cn.branonex.violationqueryverycool.model

import com.google.gson.annotations.SerializedName

/**
 * 卖车配置数据
 */
data class SellConfig(
    val banner: List<SellBanner>? = null,
    @SerializedName("sellerInfoType")
    val type: Int = 1,
    val sellerInfo: SellInfo? = null,
    @SerializedName(value = "sellerInfo2")
    val valuatedCarInfo: List<SellValuatedCarInfo>? = null,
    val buttonText: String? = null,
    val privacy: SellPrivacy? = null,
    val platform: List<SellCooperation>? = null,
    val channel: List<SellChannel>? = null,
    @SerializedName(value = "adv")
    val subtitle: SellSubtitle? = null,
    val valuationDesc: SellValuationDesc? = null,
    val link: List<SellConfigLink>? = null,
    val mileageShow: Int = 1
)
