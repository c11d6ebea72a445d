package com.dratetia.module.usedcartrader.model

/**
 * Popular brands come as two separate lists, and either one may be null.
 */
data class JsonHotCarBrandData(
    var oldCarPopularBrand: List<JsonCarBrandData>?,
    var newCarPopularBrand: List<JsonCarBrandData>?
)
