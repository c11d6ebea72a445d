/*
 * Holds one used-car listing as a data class, so equality, hashCode and copy cover all twenty
 * constructor fields. Price, mileage and dates are kept as strings, and the last eight fields are
 * nullable read-only values.
 */
package com.dratetia.module.usedcartrader.model

data class UsedCarSource (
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
        val type:String?
        )
