package com.dratetia.module.city.model

import com.google.gson.annotations.SerializedName

/**
 * 城市的基础信息
 */
data class CityModel(
        @SerializedName("city_cn")
        val name: String?,
        @SerializedName("address_code")
        val addressCode: String?,
        @SerializedName("city_code")
        val cityCode: String?,
        @SerializedName("subCity")
        val subLevel: List<CityModel>?
)
