/*
 * Holds a nullable banner list alongside its separate total count.
 */
package com.dratetia.module.inspection.model

data class BannerBase(
        val list: List<BannerModel>?,
        val total: Int
)
