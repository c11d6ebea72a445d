/*
 * Groups a nullable pos string with a nullable list of shops.
 */
package com.dratetia.module.gasstation.model

data class GasStationHomeModel(
        val pos: String?,
        val shops: List<GasStationShop>?
)
