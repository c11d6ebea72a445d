/*
 * Gson reads a city-check JSON object into these values, mapping snake_case keys through
 * SerializedName.
 */
package com.dratetia.module.maintain.model

import com.google.gson.annotations.SerializedName

data class HomeCheckCityModel(
        @SerializedName("first_show") val firstShow: Int,
        @SerializedName("open") val isOpen: Int,
        @SerializedName("open_type") val openType: String?
)
