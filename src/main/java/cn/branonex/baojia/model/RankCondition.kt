/*
 * Pairs a condition's info and its options with selection and expand state.
 */
package cn.branonex.baojia.model

import com.google.gson.annotations.SerializedName

data class RankCondition(
    @SerializedName("condition_info") val condition_info: ConditionInfo?,
    @SerializedName("condition_list") var condition_list: List<ConditionItem>?,

    //当前选中的选项
    @Transient var currentSelect:ConditionItem?,
    //仅用于展开时的特殊选项
    @Transient var extraConditon:ConditionItem?,

    //是否显示全部
    @Transient var isShowExpand: Boolean = false,
    //是否已经展开了全部
    @Transient var isExpand: Boolean = false,
)
