/*
 * Holds a nullable list of used car sources with a nullable pos string.
 */
package com.dratetia.module.usedcartrader.model

data class AdvisoryRecordModel(
        val lists: List<UsedCarSource>?,
        val pos: String?
)
