/*
 * Holds a car type's subsidy and price result as Gson reads it, every field nullable.
 */
package cn.branonex.baojia.model.car

import com.google.gson.annotations.SerializedName

data class SubsidyResultModel(
    @SerializedName("countrySubsidy")
    var countrySubsidy: String?,
    @SerializedName("citySubsidy")
    var citySubsidy: String?,
    @SerializedName("NowMsrp")
    var nowMsrp: String?,
    @SerializedName("Name")
    var carTypeName: String?,
    @SerializedName("lastPrice")
    var lastPrice: String?,
    @SerializedName("tag")
    var tagList: List<String>?,
    var baojiadaquan_extend_params: PriceInquiry?

)
