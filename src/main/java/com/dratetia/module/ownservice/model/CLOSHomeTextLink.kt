/*
 * A titled link; both the title and the url may be null.
 */
package com.dratetia.module.ownservice.model

data class CLOSHomeTextLink(
    val title: String?,
    val url: String?,
)
