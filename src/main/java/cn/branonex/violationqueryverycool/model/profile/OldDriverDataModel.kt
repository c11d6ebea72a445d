package cn.branonex.violationqueryverycool.model.profile

/**
 * 老司机数据
 */
data class OldDriverDataModel(
    val link: String? = null,
    val list: List<PersonalAttainment>? = null
)
