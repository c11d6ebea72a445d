package cn.branonex.violationqueryverycool.model.profile

import cn.branonex.violationqueryverycool.model.dratetia.UserInfo

/**
 * 个人信息。
 */
data class PersonUserInfo(
    val base_info: UserInfo? = null,
    val ask_info: AskInfoModel? = null,
    val total_attainment: List<PersonalAttainment>? = null,
    val old_driver_data: OldDriverDataModel? = null,
    val old_driver_icons: OldDriverIconsModel? = null,
    val share: UserInfo.ShareInfoModel? = null
)
