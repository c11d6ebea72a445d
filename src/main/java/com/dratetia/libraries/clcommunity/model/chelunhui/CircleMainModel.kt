/*
 * Immutable id, title and type record; defaults are empty strings and zero.
 */
package com.dratetia.libraries.clcommunity.model.chelunhui

data class CircleMainModel(val id: String = "",
                           val title: String = "",
                           val type: Int = 0
)
