package cn.branonex.violationqueryverycool.model.profile

/**
 * 老司机图标
 */
data class OldDriverIconsModel(
    val sign_icon: List<String>? = null,
    val link_icon: OldLinkIconModel? = null
)
