/*
 * Pairs a condition's display name with its field; both nullable.
 */
package com.dratetia.module.usedcartrader.model

data class ConditionInfoBean(
    val condition_name: String?,
    val condition_field: String?
)
