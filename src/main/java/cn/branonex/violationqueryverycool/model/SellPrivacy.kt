/*
 * Pairs an optional description with a privacy_selected integer that must always be supplied.
 */
package cn.branonex.violationqueryverycool.model

data class SellPrivacy(
    val desc: String? = null,
    val privacy_selected: Int,
)
