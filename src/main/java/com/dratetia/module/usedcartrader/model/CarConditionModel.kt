/*
 * Bundles optional condition info with an optional list of condition entries.
 */
package com.dratetia.module.usedcartrader.model

data class CarConditionModel(
        val condition_info: ConditionInfoBean?,
        val condition_list: List<ConditionListBean>?
)
