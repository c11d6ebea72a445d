/*
 * Holds one entry's series, image, price, score, ranking, sales and link values, all kept as
 * strings.
 */
package cn.branonex.baojia.model

import com.google.gson.annotations.SerializedName

/**
 * With no SerializedName, Gson matches result and popularCount by field name; score and sales_nums
 * stay text, so callers must parse them.
 */
data class RankCarInfo(
    @SerializedName("series_id") val series_id: String?, //车系id
    @SerializedName("series_name") val series_name: String?,
    @SerializedName("series_thumbnail") val series_thumbnail: String?,
    @SerializedName("grade_url") val grade_url: String?,
    @SerializedName("score") val score: String?,
    @SerializedName("guidance_price") val guidance_price: String?,
    @SerializedName("ranking") val ranking: String?,
    @SerializedName("sales_nums") val sales_nums: String?,
    @SerializedName("jump_url") val jump_url: String?,
    val result: String,
    val popularCount :String,
)
