/*
 * Groups an optional heading with an optional list of link-and-text items; callers must handle
 * either being null.
 */
package com.dratetia.module.usedcartrader.model

data class HotSearchModel(
    val topSearchTitle: String?,
    val topSearch: List<HotSearchItemModel>?
)
