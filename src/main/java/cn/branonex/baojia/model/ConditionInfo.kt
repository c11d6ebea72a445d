/*
 * Holds a condition name and field, either of which may be null.
 */
package cn.branonex.baojia.model

data class ConditionInfo(val condition_name: String?, val condition_field: String?)
