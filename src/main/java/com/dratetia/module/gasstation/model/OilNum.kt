/*
 * A single fuel grade with its id, display name and default flag.
 */
package com.dratetia.module.gasstation.model

data class OilNum(
    val id: String?,
    val num_name: String?,
    val default: Boolean
)
