package cn.branonex.violationqueryverycool.model

/**
 * 卖车Banner
 */
data class SellBanner(
    val img: String? = null,  // 图片地址
    val url: String? = null   // 跳转地址
)
