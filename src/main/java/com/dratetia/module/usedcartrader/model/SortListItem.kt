/*
 * Pairs a sort option's type key with its display name.
 */
package com.dratetia.module.usedcartrader.model

data class SortListItem(
        val sortType: String?,
        val sortName: String?
)
