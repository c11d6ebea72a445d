/*
 * Pairs the list of shops with a pos string; either may be null.
 */
package com.dratetia.module.ownservice.model

data class CLOSShopsResult(
        val shops: List<CLOSShopModel>?,
        val pos: String?
)
