/*
 * Holds one series entry as strings; result is the only non-nullable property.
 */
package cn.branonex.baojia.model

/**
 * tags accepts elements of any type, while newTags holds only strings.
 */
data class FilterCarInfo(
    val series_id: String?,
    val series_name: String?,
    val series_thumbnail: String?,
    val grade_url: String?,
    val score: String?,
    val guidance_price: String?,
    val price_reduction: String?,
    val ranking: String?,
    val sales_nums: String?,
    val jump_url: String?,
    val inquiry_url: String?,
    val result: String,
    val tags: List<Any>?,
    val newTags: List<String>?,
)
