/*
 * A nullable count, a required ground string and an optional list of strings.
 */
package com.dratetia.libries.clvideolist.model

data class JsonPostFloors(
    val num: Int?,
    val ground: String,
    val list: List<String>?
)
