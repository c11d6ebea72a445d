/*
 * Combines a nullable car source list, a pos string and an optional recommend section.
 */
package com.dratetia.module.usedcartrader.model

data class CarSourceListModel(
        val list: List<UsedCarSource>?,
        val pos: String?,
        val recommend: SectionBean?
)
