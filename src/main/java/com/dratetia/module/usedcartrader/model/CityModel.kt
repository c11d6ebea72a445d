/*
 * City record mapped from JSON keys through Gson annotations.
 */
package com.dratetia.module.usedcartrader.model

import com.google.gson.annotations.SerializedName

/**
 * Gson skips the transient group field when reading and writing.
 */
data class CityModel(

        @Transient var group: String? = null,
        @SerializedName("id") var id: String? = null,
        @SerializedName("city_code") var cityCode: String?,
        @SerializedName("name") var cityName: String?,
        @SerializedName("py") var py: String?

)
