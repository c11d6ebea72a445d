package com.dratetia.module.usedcartrader.model

/**
 * One subscription tag: the text shown, an optional link, and the field=value pair it selects.
 */
data class CarItem(
    var text: String?,
    var url: String?,
    var field: String?,
    var value: String?
)
