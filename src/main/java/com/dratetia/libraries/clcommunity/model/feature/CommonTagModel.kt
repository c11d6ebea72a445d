/*
 * Holds a tag's image, background colour, title, link, text colour and icon. The text colour and
 * icon cannot be reassigned.
 */
package com.dratetia.libraries.clcommunity.model.feature

data class CommonTagModel(
    var img: String? = null,
    var background_color: String? = null,
    var title: String? = null,
    var link: String? = null,
    val textColor: String? = null,
    val icon: String? = null
)
