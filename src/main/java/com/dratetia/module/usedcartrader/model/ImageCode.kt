/*
 * Holds an api_ticket and a url, either of which may be null.
 */
package com.dratetia.module.usedcartrader.model

data class ImageCode(
    val api_ticket: String?,
    val url: String?
)
