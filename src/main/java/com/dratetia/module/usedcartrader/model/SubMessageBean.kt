/*
 * Holds an optional URL paired with display text; either may be null.
 */
package com.dratetia.module.usedcartrader.model

data class SubMessageBean(
        val url: String?,
        val text: String?
)
