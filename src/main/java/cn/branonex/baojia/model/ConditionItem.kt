package cn.branonex.baojia.model

/**
 * 车型筛选子项
 */
data class ConditionItem(
        var name: String?,
        var value: String?,
        val lists: MutableList<ConditionItem>?,
        var isChecked: Boolean = false,
        var isPreChecked: Boolean = false,
        @Transient
        var extraName: String?
)
