package com.dratetia.libraries.clcommunity.model.feature

/**
 * What every card of a feature (common) list shows: its text, the page it opens, and its comment
 * and like counts as the service sends them.
 */
open class CommonModel {
    var content: String? = null
    var link: String? = null
    var commentNum: String? = null
    var admireNum: String? = null
}
