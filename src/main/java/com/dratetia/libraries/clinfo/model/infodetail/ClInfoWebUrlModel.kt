/*
 * Holds a web page's content URL, empty by default, and optional JavaScript.
 */
package com.dratetia.libraries.clinfo.model.infodetail

data class ClInfoWebUrlModel(
        val contentUrl: String = "",
        val contentJs: String?
)
