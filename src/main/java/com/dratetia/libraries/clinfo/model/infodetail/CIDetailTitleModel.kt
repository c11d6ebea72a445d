package com.dratetia.libraries.clinfo.model.infodetail

/**
 * @property title String
 */
data class CIDetailTitleModel(
    val title: String = ""
)
