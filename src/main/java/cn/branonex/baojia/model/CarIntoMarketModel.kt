/*
 * Describes one car series entering the market, with its cover, score, guide price, ranking, sales
 * and tags. Every value is a nullable string or list, and with no @SerializedName the snake_case
 * property names serve as the JSON keys.
 */
package cn.branonex.baojia.model

data class CarIntoMarketModel(
    val series_id: String?,
    val series_name: String?,
    val series_thumbnail: String?,//车型封面
    val grade_url: String?,
    val score: String?,//评分
    val guidance_price: String?,//厂商指导价
    val ranking: String?,//排名
    val sales_nums: String?,//销量
    val jump_url: String?,
    val tags: List<NewCarTagInfo>?
) {

    override fun toString(): String {
        return "CarIntoMarketModel(series_id=$series_id, series_name=$series_name, series_thumbnail=$series_thumbnail, grade_url=$grade_url, score=$score, guidance_price=$guidance_price, ranking=$ranking, sales_nums=$sales_nums, jump_url=$jump_url, tags=$tags)"
    }
}
