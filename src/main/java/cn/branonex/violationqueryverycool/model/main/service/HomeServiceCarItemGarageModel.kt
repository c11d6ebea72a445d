package cn.branonex.violationqueryverycool.model.main.service

/**
 * 车列表 -> 车库信息
 *
 * @param totalCount 车库总数
 */
data class HomeServiceCarItemGarageModel(
    val totalCount: Int
) {}
