/*
 * Holds a filtered car list, its request pos and nearby-city text, all nullable.
 */
package com.dratetia.module.usedcartrader.model

data class FilterCarModel(
    //筛选过的车源列表
    val list: List<UsedCarSource>?,
    //请求接口pos
    val pos: String?,
    //周边城市描述
    val neighboringCitiesDesc: String?
)
