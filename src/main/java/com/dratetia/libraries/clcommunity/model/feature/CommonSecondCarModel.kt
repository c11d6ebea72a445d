/*
 * Holds nullable image, content, info and link strings, each defaulting to null.
 */
package com.dratetia.libraries.clcommunity.model.feature

data class CommonSecondCarModel(
    var img: String? = null,
    var content: String? = null,
    var info: String? = null,
    var link: String? = null
)
