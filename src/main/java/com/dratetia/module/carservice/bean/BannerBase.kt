/*
 * Holds a nullable list of banner models together with an integer total.
 */
package com.dratetia.module.carservice.bean

data class BannerBase(
        val list: List<BannerModel>?,
        val total: Int
)
