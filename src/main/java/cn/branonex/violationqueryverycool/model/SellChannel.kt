package cn.branonex.violationqueryverycool.model

/**
 * 卖车渠道
 */
data class SellChannel(
    val key: String? = null,
    val id: Int? = null,
    val name: String? = null,
    val show: Int = 0
)
