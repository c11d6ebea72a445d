package com.dratetia.module.usedcartrader.model

import com.google.gson.annotations.SerializedName

/**
 * 城市数据
 */
data class JsonCityData(
    @SerializedName("list")
    var dataList: List<CityModel>?,//数据
    @SerializedName("server_updatetime")
    var uptime: String?//服务器更新时间
)
