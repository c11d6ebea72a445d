/*
 * A text link's title, url and needLogin flag, all defaulting to null.
 */
package com.dratetia.module.carservice.bean

data class CLCSTicketFillInTextLinkModel(
        val title: String? = null,
        val url: String? = null,
        val needLogin: Int? = null
)
