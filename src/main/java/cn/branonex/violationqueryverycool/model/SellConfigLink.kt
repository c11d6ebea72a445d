/*
 * Holds an optional text label paired with an optional URL link.
 */
package cn.branonex.violationqueryverycool.model

data class SellConfigLink(
    val text : String?,
    val url : String?,
)
