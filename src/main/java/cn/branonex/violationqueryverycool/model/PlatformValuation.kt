/*
 * Holds a valuation number and a url, both of them nullable strings.
 */
package cn.branonex.violationqueryverycool.model

data class PlatformValuation(
    val number: String?,
    val url: String?
)
