package com.dratetia.support.ad.model

/**
 * Fields every ad server response carries; a missing code counts as an error.
 */
open class BaseAdModel {
    var code: Int? = null
}
