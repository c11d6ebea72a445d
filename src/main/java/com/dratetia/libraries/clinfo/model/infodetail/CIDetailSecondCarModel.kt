package com.dratetia.libraries.clinfo.model.infodetail

/**
 * 资讯详情页-二手车信息模型
 * @property list List<CIDetailSecondCarItemModel>?  信息
 * @property more CIDetailSecondMoreModel?  更多，
 */
data class CIDetailSecondCarModel(
    val list: List<CIDetailSecondCarItemModel>? = null,
    val more: CIDetailSecondMoreModel? = null
)
