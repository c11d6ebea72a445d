/*
 * Holds a non-null, mutable list of ReportImagesBean entries that callers can add to or change in
 * place.
 */
package com.dratetia.module.usedcartrader.model

data class ReportMoreImageModel(
    val list:MutableList<ReportImagesBean>
)
