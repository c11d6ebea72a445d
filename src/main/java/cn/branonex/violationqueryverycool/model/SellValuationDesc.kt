/*
 * Holds an optional valuation title and detail with an integer show value defaulting to zero.
 */
package cn.branonex.violationqueryverycool.model

data class SellValuationDesc(
    val title: String? = null,
    val detail: String? = null,
    val show: Int = 0
)
