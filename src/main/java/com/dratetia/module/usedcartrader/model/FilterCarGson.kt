package com.dratetia.module.usedcartrader.model

//通用筛选条件
data class FilterCarGson(
    //筛选标题
    var title: String?,
    //value值
    var key: String?,
)
