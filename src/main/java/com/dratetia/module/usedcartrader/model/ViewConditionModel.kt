/*
 * Keeps a filter condition's range and preRange, both starting at "0-", plus a name built from
 * title. reset restores these defaults, and loadRange sets both ranges to one value.
 */
package com.dratetia.module.usedcartrader.model

data class ViewConditionModel(val key: String, val title: String, val unit: String, val bigValue: Int, val average: Int,
                              var range: String = "0-",
                              var name: String = "${title}不限",
                              var preRange: String = "0-") {

    fun reset() {
        range = "0-"
        name = "${title}不限"
        preRange = "0-"
    }

    fun loadRange(loadRange: String) {
        range = loadRange
        preRange = loadRange
    }
}
