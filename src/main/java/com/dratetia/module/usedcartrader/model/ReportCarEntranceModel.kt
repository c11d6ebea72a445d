/*
 * Carries pId (brand id) and cId (car model id), and either may be null.
 */
package com.dratetia.module.usedcartrader.model

data class ReportCarEntranceModel(
    val pId: String?,//品牌id
    val cId: String?//车型id
)
