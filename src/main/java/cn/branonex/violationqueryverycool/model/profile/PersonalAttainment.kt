package cn.branonex.violationqueryverycool.model.profile

/**
 * 个人成就。
 */
data class PersonalAttainment(
    val title: String?,
    val num: String?,
    val link: String?
)
