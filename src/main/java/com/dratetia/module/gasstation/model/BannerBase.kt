/*
 * Pairs a possibly null list of banner models with an integer total.
 */
package com.dratetia.module.gasstation.model

data class BannerBase(val list: List<HomeBannerModel>?,    //广告位列表
                      val total: Int

)
