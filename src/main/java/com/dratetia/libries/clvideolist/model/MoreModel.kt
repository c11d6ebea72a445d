/*
 * Holds an id and a mutable url, both null by default.
 */
package com.dratetia.libries.clvideolist.model

data class MoreModel(
    val id: String? = null,
    var url: String? = null
)
