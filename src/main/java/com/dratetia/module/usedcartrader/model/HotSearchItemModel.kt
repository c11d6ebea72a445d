/*
 * Pairs a link with its display text; both are required, non-null strings.
 */
package com.dratetia.module.usedcartrader.model

data class HotSearchItemModel(
    val link: String,
    val text: String
)
