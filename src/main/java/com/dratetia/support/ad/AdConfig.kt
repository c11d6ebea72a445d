package com.dratetia.support.ad

import android.app.Application
import android.content.Context

/**
 * 广告模块的配置，应用启动时交给 AdManager.init
 */
class AdConfig(
    val application: Application,
    /** 广告服务的应用标识 */
    val appId: String,
    val tokenProvider: () -> String?,
    val cityCodeProvider: () -> String,
    val gx1Provider: () -> String?,
    val gx2Provider: () -> String?,
    /** 只用缓存中的广告，不请求 */
    val cacheOnly: () -> Boolean,
    /** 列表广告按已关闭记录过滤 */
    val filterEnabled: () -> Boolean
) {
    val context: Context
        get() = application

    /** 广告控件加载失败后的重试 */
    object RetryPolicy {
        /** 暂停时广告仍为空，距上次加载超过此时长（毫秒）则重新加载 */
        @JvmStatic
        val refreshInterval: Long = 60_000

        /** 加载失败后最多重试的次数 */
        @JvmStatic
        val maxRetries: Int = 3
    }
}
