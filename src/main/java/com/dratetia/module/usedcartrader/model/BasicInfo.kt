/*
 * Pairs a mutable title with a value; neither may be null.
 */
package com.dratetia.module.usedcartrader.model

data class BasicInfo(
        var title: String,
        var value: String
)
