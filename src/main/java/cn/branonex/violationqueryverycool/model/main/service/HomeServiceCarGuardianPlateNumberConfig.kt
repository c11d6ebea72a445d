package cn.branonex.violationqueryverycool.model.main.service

/**
 * 车卫士车牌配置
 *
 * @param type 车牌类型
 *
 */
data class HomeServiceCarGuardianPlateNumberConfig(
    val type: Int = 1
) {}
