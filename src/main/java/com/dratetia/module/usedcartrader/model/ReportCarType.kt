/*
 * A single report car type: a nullable key paired with a nullable name.
 */
package com.dratetia.module.usedcartrader.model

data class ReportCarType(
    val key:String?,
    val name:String?
)
