/*
 * Gson model of a merchant's details. @SerializedName maps the JSON keys mall_desc,
 * business_hours, lng and lat onto desc, openTime, longitude and latitude.
 */
package com.dratetia.module.usedcartrader.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a key missing from the JSON stays null.
 * Coordinates stay strings.
 */
data class MerchantInfo(
    val id: String? = null,
    val name: String? = null,
    val phone: String? = null,

    @SerializedName("mall_desc")
    val desc: String? = null,
    @SerializedName("business_hours")
    val openTime: String? = null,

    val logo: String? = null,
    val province: String? = null,
    val city: String? = null,
    val address: String? = null,
    val url: String? = null,

    @SerializedName("lng")
    val longitude: String? = null,

    @SerializedName("lat")
    val latitude: String? = null

)
