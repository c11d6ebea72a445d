package cn.branonex.violationqueryverycool.model

/**
 * 红点数据
 */
data class RedDotModel(
    val url: String?,
    val type: String?
)
