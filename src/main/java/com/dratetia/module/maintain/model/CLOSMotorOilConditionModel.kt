/*
 * A named option with a code; Gson skips the transient isSelected, so parsed items start
 * unselected.
 */
package com.dratetia.module.maintain.model

data class CLOSMotorOilConditionModel(
    val name: String,
    val code: String,
    @Transient var isSelected: Boolean  // 是否已经选中本项,为本地转换的
)
