/*
 * Pairs title and info text with an ExtraHolder of any type argument.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post

data class ReplyTitle(
        var title: String,
        var info: String,
        var type: ExtraHolder<*>
)
