/*
 * Maps one oil product record from JSON through Gson, moving snake_case keys onto Kotlin
 * properties. Prices, volume and viscosity stay strings exactly as sent.
 */
package com.dratetia.module.maintain.model

import com.google.gson.annotations.SerializedName

/**
 * Only amount is both mutable and nullable, so a missing cnt key parses as null. isEditStatus is
 * transient, so Gson skips it and it is false after parsing.
 */
data class CLOSMotorOilModel(
    val id: String,
    @SerializedName("oil_logo")
    val motorOilImage: String,
    val title: String,
    @SerializedName("oil_brand")
    val brand: String,
    @SerializedName("oil_sub_brand")
    val subBrand: String,
    @SerializedName("oil_type")
    val type: String,
    @SerializedName("oil_api")
    val level: String,
    @SerializedName("oil_litre")
    val volume: String,
    @SerializedName("model")
    val viscosity: String,
    @SerializedName("oil_origin")
    val origin: String,
    @SerializedName("original_price")
    val originalPrice: String,
    @SerializedName("sale_price")
    val salePrice: String,
    @SerializedName("cnt")
    var amount: Int?,
    val tag: String,
    val sign: String,
    @Transient var isEditStatus: Boolean  // 是否处于编辑状态
)
