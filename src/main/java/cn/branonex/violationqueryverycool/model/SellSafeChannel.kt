/*
 * Identifies a safe channel by a required key, a numeric id and a name.
 */
package cn.branonex.violationqueryverycool.model

data class SellSafeChannel(
    val key: String,
    val id: Int,
    val name: String
)
