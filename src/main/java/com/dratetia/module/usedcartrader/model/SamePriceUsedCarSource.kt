/*
 * Holds one used-car record; as a data class it gets equality, hashing, copy and toString from all
 * twenty constructor properties.
 */
package com.dratetia.module.usedcartrader.model

data class SamePriceUsedCarSource(
    var partner_car_id: String,
    var partner_id: String,
    var title: String,
    var brand: String,
    var car_series: String,
    var licensed_date: String,
    var mileage: String,
    var price: String,
    var search_image_url: String?,
    var city: String,
    var cityName: String?,
    var brand_certification: Int,
    val tags: List<String>?,
    val status: Int?,
    val strategy_id: String?,
    val isNeighboring: Int?,
    val firstNeighboringCityCar: Int?,
    val utime: String?,
    val ctime: String?,
    val type: String?
)
