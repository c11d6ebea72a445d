/*
 * Market details for a car, mapped by Gson from snake_case JSON keys: year, subsidy, sale status
 * and two prices, all as strings.
 */
package cn.branonex.baojia.model.car

import com.google.gson.annotations.SerializedName

data class MarketAttribute(
    @SerializedName("year") val year: String = "",
    @SerializedName("subsidy") val subsidy: String = "",
    @SerializedName("sale_status") val saleStatus: String = "",
    @SerializedName("official_refer_price") val officialReferPrice: String = "",
    @SerializedName("subsidy_price") val subsidyPrice: String = ""
)
