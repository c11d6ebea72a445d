/*
 * Holds one car listing, with ids, title, date, mileage, price, image, city and link, all kept as
 * raw strings. Each field defaults to an empty string, so nothing is parsed or checked here.
 */
package com.dratetia.libraries.clinfo.model.infodetail

data class CIDetailSecondCarItemModel (
    val partner_car_id: String = "",
    val partner_id: String = "",
    val title: String = "",
    val brand: String = "",
    val car_series: String = "",
    val licensed_date: String = "",
    val mileage: String = "",
    val price: String = "",
    val search_image_url: String = "",
    val city: String = "",
    val detail_link: String = ""
)
