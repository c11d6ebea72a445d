/*
 * Pairs a non-null title with its contents as a default insurance configuration.
 */
package cn.branonex.violationqueryverycool.model

data class DefaultInsureCfg(
    val contents: String,
    val title: String
)
