/*
 * Carries the home-init response: a category and two city codes, all nullable, so callers must
 * handle each missing.
 */
package com.dratetia.module.maintain.model

import com.google.gson.annotations.SerializedName

data class HomeInitModel(
        val category: HomeCategory?,
        @SerializedName("default_citycode") val defaultCityCode: String?,
        @SerializedName("ip_citycode") val ipCityCode: String?
)
