/*
 * One operation entry with a title, a url and content, each of which may be null.
 */
package com.dratetia.module.ownservice.model

data class CLOSOperationModel(
    val title: String?,
    val url: String?,
    val content: String?,
)
