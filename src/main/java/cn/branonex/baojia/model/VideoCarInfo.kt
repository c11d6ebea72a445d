/*
 * Holds a title, series id and name, and price-inquiry title and URL.
 */
package cn.branonex.baojia.model

data class VideoCarInfo(
    val title: String?,
    val series_id: String?,
    val series_name: String?,
    val inquiry_price_title: String?,
    val inquiry_price_url: String?
)
