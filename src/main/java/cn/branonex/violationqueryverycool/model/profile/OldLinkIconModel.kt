package cn.branonex.violationqueryverycool.model.profile

/**
 * 链接图标
 */
data class OldLinkIconModel(
    val bg: String = "",
    val title: String = "",
    val link: String = ""
)
