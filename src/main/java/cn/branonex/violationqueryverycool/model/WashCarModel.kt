package cn.branonex.violationqueryverycool.model

/**
 * 功能：洗车模型
 */
data class WashCarModel(
    val list: List<UserAssetsCarInfoModel>? = null
)
