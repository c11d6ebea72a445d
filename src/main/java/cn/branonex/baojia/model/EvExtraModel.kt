package cn.branonex.baojia.model

/**
 * 车系额外车辆信息对象
 */
data class EvExtraModel(
        val endurance: String?,
        val power_type_name: String?
)
