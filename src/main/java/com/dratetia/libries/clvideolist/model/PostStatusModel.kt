/*
 * Pairs an optional ReplyToMeModel as admire with an optional ReplyToMeQuote as action; both
 * default to null.
 */
package com.dratetia.libries.clvideolist.model

import com.dratetia.libraries.clcommunity.model.dratetia.ReplyToMeQuote
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel

data class PostStatusModel(
    val admire: ReplyToMeModel? = null,
    val action: ReplyToMeQuote? = null
)
