/*
 * Wraps a nullable list of ReportCarType, so a null list and an empty list stay distinct.
 */
package com.dratetia.module.usedcartrader.model

data class ReportCarTypes(
    val list: List<ReportCarType>?
)
