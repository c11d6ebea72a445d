/*
 * Holds one car listing tied to a manufacturer. Price, mileage, licensed date and all identifiers
 * are kept as strings, so callers must parse them before comparing or doing arithmetic.
 */
package com.dratetia.module.usedcartrader.model

/**
 * Only cityName, tags and status are nullable; every other property must be non-null at
 * construction. The var properties can be changed later, and that changes the results of equals,
 * hashCode and toString.
 */
data class ManufacturerItem (
    var manufacturer_id: String,
    var manufacturer_name: String,
    var partner_car_id: String,
    var partner_id: String,
    var title: String,
    var brand: String,
    var car_series: String,
    var licensed_date: String,
    var mileage: String,
    var price: String,
    var search_image_url: String,
    var city: String,
    var cityName: String?,
    var manufacturer_logo: String,
    var manufacturer_url: String,
    var brand_certification: Int,
    val tags: List<String>?,
    val status: Int?
) {
    // String form is labelled "ManufacturerItemBean" rather than the class name
    override fun toString(): String =
        "ManufacturerItemBean(manufacturer_id=$manufacturer_id, manufacturer_name=$manufacturer_name" +
            ", partner_car_id=$partner_car_id, partner_id=$partner_id, title=$title, brand=$brand" +
            ", car_series=$car_series, licensed_date=$licensed_date, mileage=$mileage, price=$price" +
            ", search_image_url=$search_image_url, city=$city, cityName=$cityName" +
            ", manufacturer_logo=$manufacturer_logo, manufacturer_url=$manufacturer_url" +
            ", brand_certification=$brand_certification, tags=$tags, status=$status)"
}
