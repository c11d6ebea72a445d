/*
 * Holds a nullable floor count, a ground string and an optional string list.
 */
package com.dratetia.libraries.clcommunity.model.dratetia

data class PostFloors(
    val num: Int?,
    val ground: String,
    val list: List<String>?
)
