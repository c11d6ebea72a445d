/*
 * Mutable title and info strings paired with an ExtraHolder of any type argument.
 */
package com.dratetia.libraries.clcommunity.model.dratetia

data class ReplyTitle(
    var title: String,
    var info: String,
    var type: ExtraHolder<*>
)
