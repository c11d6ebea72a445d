/*
 * Holds one list of garage car items with an optional total count.
 */
package com.dratetia.module.garage.model

data class GarageCarListModel(
    val list: List<CLGarageCarListItemModel>,
    val total: Int?
)
