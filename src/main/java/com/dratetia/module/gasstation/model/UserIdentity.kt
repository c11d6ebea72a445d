/*
 * Holds an identity code, text fields and a price list, and Gson fills oilPrices from the JSON key
 * oil_prices.
 */
package com.dratetia.module.gasstation.model

import com.google.gson.annotations.SerializedName

data class UserIdentity(
    val identity: Int,

    val url: String?,

    val buy: String?,
    val wait: String?,

    val body: String?,

    @SerializedName("oil_prices")
    val oilPrices: List<GasStationOilPrice>?

)
