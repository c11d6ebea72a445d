package com.dratetia.support.ad.data

import java.util.concurrent.ConcurrentHashMap

/**
 * 按广告位 ID 缓存最近一次加载到的广告
 */
object AdCache {
    private val cache = ConcurrentHashMap<String, AdData>()

    @JvmStatic
    fun get(id: String): AdData? = cache[id]

    @JvmStatic
    fun put(id: String, ad: AdData) {
        cache[id] = ad
    }

    @JvmStatic
    fun clear() {
        cache.clear()
    }
}
