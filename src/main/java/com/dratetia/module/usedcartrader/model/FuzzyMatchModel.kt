/*
 * Carries one non-null title string, with data-class equality and copy.
 */
package com.dratetia.module.usedcartrader.model

data class FuzzyMatchModel(
    val title: String,
)
