/*
 * Holds optional subtitle text with an integer show value that defaults to zero.
 */
package cn.branonex.violationqueryverycool.model

data class SellSubtitle(
    val text: String? = null,
    val show: Int = 0,
)
