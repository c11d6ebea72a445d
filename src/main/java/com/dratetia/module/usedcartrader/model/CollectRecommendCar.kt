/*
 * Holds one recommended used car listing: ids, title, brand, series, licence date, mileage and
 * price as text, plus nullable image, city name, tags, status and strategy id.
 */
package com.dratetia.module.usedcartrader.model

data class CollectRecommendCar(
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
    val strategy_id: String?
)
