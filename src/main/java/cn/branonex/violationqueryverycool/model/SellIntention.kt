/*
 * Groups two integer values, both defaulting to zero, with an optional list of intention strings.
 */
package cn.branonex.violationqueryverycool.model

data class SellIntention(
    val show: Int = 0,
    val need: Int = 0,
    val intention: List<String>? = null,
)
