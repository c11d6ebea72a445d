package cn.branonex.baojia.model

/**
 * 车系分组对象
 */
data class EvCarSeriesGroupModel(
        val gorup_name: String?,
        val group_list: MutableList<EvCarSeriesModel>?
)
