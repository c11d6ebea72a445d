/*
 * Holds one optional image string for the sell cooperation section.
 */
package cn.branonex.violationqueryverycool.model

data class SellCooperation(
    val img: String? = null,
)
