/*
 * Holds one insurance option's icon, jump URL and name, all declared non-null.
 */
package cn.branonex.violationqueryverycool.model

data class InsureCfg(
    val icon: String,
    val jump_url: String,
    val name: String
)
