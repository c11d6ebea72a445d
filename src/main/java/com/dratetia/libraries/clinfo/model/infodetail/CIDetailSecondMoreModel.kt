package com.dratetia.libraries.clinfo.model.infodetail

/**
 * 资讯详情页-二手车模型-更多
 * @property title String 标题
 * @property link String 跳转链接
 */
data class CIDetailSecondMoreModel(
    val title: String = "",
    val link: String = ""
)
