package com.dratetia.support.ad.data

import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.model.AdInfo

/**
 * 把服务端一个广告位的数据交给 AdManager.providers 中的工厂，收集它们创建出的广告
 */
class AdDataParser {
    fun parse(id: String, info: AdInfo): List<AdData> {
        return AdManager.providers.mapNotNull { it.create(id, info) }
    }
}
