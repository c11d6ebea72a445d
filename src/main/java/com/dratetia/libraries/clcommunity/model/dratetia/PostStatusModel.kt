/*
 * Carries an optional admire model and an optional reply quote, both defaulting to null.
 */
package com.dratetia.libraries.clcommunity.model.dratetia

data class PostStatusModel(
    val admire: AdmirePostModel? = null,
    val action: ReplyToMeQuote? = null,
)
