/*
 * Mutable search record holding a name, a field and a non-null numeric time.
 */
package com.dratetia.module.usedcartrader.model

data class UsedCarSearchModel(
        var name: String?,
        var field: String?,
        var time: Long
)
