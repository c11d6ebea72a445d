/*
 * Pairs a text with a URL. type is transient, so Gson skips it by default and it keeps 0.
 */
package com.dratetia.module.usedcartrader.model

data class MoreBean(
    var text: String?,
    var url: String?,
    @Transient
    var type: Int = 0
)
