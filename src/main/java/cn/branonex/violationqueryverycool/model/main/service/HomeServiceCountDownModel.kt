/*
 * Gson maps this JSON model for a home service entry: a picture stored as image, a link, and an
 * optional nested countdown block.
 */
package cn.branonex.violationqueryverycool.model.main.service

import com.google.gson.annotations.SerializedName

data class HomeServiceCountDownModel(
    @SerializedName("pic")
    val image: String?,
    val url: String?,
    val countdown: CountDownModel?
) {
    /**
     * Countdown settings read from time_left, margin_left, title, title_color and color; every
     * field is nullable.
     */
    data class CountDownModel(
        @SerializedName("time_left")
        val timeLeft: Long?,
        @SerializedName("margin_left")
        val marginLeft: Int?,
        val title: String?,
        @SerializedName("title_color")
        val titleColor: String?,
        @SerializedName("color")
        val countDownColor: String?
    )
}
