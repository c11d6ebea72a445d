/*
 * Holds one related car's fields as plain strings. Each defaults to an empty string, so a missing
 * value reads as "" rather than null.
 */
package com.dratetia.libraries.clinfo.model.infodetail

data class CIDetailRelevantCarModel (
    val forum_name: String = "",
    val forum_link: String = "",
    val DisplayName: String = "",
    val DrateTiaImage: String = "",
    val MinNowMsrp: String = "",
    val MaxNowMsrp: String = "",
    val get_car_link: String = "",
    val get_price_link: String = "",
    val guide_price: String = ""
)
