/*
 * Result of deleting the video identified by tid, with an optional message.
 */
package com.dratetia.libries.clvideolist.model

data class DeleteVideoResult(
    val tid: String,
    val isDeleted: Boolean,
    val message: String? = null
)
