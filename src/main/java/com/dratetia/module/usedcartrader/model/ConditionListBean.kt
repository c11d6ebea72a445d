/*
 * One filter option with a name, images for selected and unselected states, and a value, plus
 * checked and pre-checked flags.
 */
package com.dratetia.module.usedcartrader.model

data class ConditionListBean(
    //标题
    val name: String?,
    //选中时图片
    val selected_img: String?,
    //未选中时图片
    val unselected_img: String?,
    //筛选条件的value
    val value: String?,
    var isChecked: Boolean = false,
    var isPreChecked: Boolean = false,
) {

    /**
     * Clears both flags together, mirroring check().
     */
    fun reset() {
        isChecked = false
        isPreChecked = false
    }

    fun check() {
        isChecked = true
        isPreChecked = true
    }
}
