package cn.branonex.baojia.model

/**
 * 新能源车筛选条件model
 */
data class EvCarConditionModel(
        val top_tab: MutableList<BannerItem>?,
        val condition_list: MutableList<RankCondition>?,
        var result_num: String?
)
