package com.dratetia.module.usedcartrader.model

/**
 * The manufacturers recommended for a city (getManufacturerRecommend): a titled row of
 * manufacturer cards under the used-car list.
 */
data class CityBrandModel(
    val title: String? = null,
    val list: List<ManufacturerItem>? = null
)
