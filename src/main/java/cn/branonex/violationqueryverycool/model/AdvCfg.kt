/*
 * Groups three non-null strings: a name, jtexts and a jump URL.
 */
package cn.branonex.violationqueryverycool.model

data class AdvCfg(
    val jtexts: String,
    val jump_url: String,
    val name: String
)
