/*
 * Holds the global ad configuration and enabled flag, and forwards cache lookups, cache clearing
 * and load requests to AdCache and AdLoader. init must run before anything reads config. It also
 * registers an install receiver whose callback reports the pending install links for the installed
 * package.
 */
package com.dratetia.support.ad

import com.dratetia.support.ad.data.AdCache
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.AdDataFactory
import com.dratetia.support.ad.data.DefaultAdDataFactory
import com.dratetia.support.ad.loader.AdLoader
import com.dratetia.support.ad.loader.LoadState
import com.dratetia.support.ad.loader.ResourceLoadListener
import com.dratetia.support.ad.net.UrlPingTask
import com.dratetia.support.ad.utils.ApkInstallReceiver
import com.dratetia.support.ad.utils.TaskExecutor

/**
 * 广告入口
 */
object AdManager {
    /**
     * Set only by init. AdLoader and UrlPingTask read it, so a load or ping before init throws an
     * uninitialized-property error.
     */
    lateinit var config: AdConfig

    var enabled: Boolean = false

    private var installReceiver: ApkInstallReceiver? = null

    /**
     * 广告数据工厂列表
     */
    val providers = mutableListOf<AdDataFactory>(
        DefaultAdDataFactory()
    )

    /** 初始化：保存配置并注册应用安装广播 */
    fun init(config: AdConfig) {
        AdManager.config = config
        installReceiver = ApkInstallReceiver.Companion.register(config.context) {
            // The reported string may be null. A value such as "package:a.b" becomes "a.b", which
            // notifyInstalled compares with each report's packageName.
            notifyInstalled(it?.removePrefix("package:"))
        }
    }

    /**
     * 从缓存中获取广告
     */
    fun getAd(id: String): AdData? {
        return AdCache.get(id)
    }

    /**
     * 获取广告
     */
    fun loadAds(
        ids: Array<String>,
        observer: ResourceLoadListener,
        strategy: LoadState = LoadState.ReadyState.INSTANCE,
        cacheEnabled: Boolean = false
    ) {
        // Uses the overload without a view controller, so tasks are keyed by observer, and a
        // cache-only config with cacheEnabled false completes at once.
        AdLoader.load(ids, strategy, cacheEnabled, observer)
    }

    /**
     * 清除广告缓存数据
     */
    fun clearCache() {
        AdCache.clear()
    }

    /**
     * 应用安装后上报待上报的安装链接；包名为空时全部上报
     */
    private fun notifyInstalled(packageName: String?) {
        if (DownloadReportStore.pendingReports().isNotEmpty()) {
            val itr = DownloadReportStore.pendingReports().iterator()
            while (itr.hasNext()) {
                val map = itr.next()
                // A null or blank name flushes every pending report; otherwise only entries with
                // an equal packageName are pinged. Each URL goes to TaskExecutor, and the entry is
                // removed through the iterator.
                if (packageName == null || packageName.isBlank()) {
                    map.value.installUrls.forEach {
                        TaskExecutor.INSTANCE.execute(UrlPingTask(it))
                    }
                    itr.remove()
                } else {
                    if (map.value.packageName == packageName) {
                        map.value.installUrls.forEach {
                            TaskExecutor.INSTANCE.execute(UrlPingTask(it))
                        }
                        itr.remove()
                    }
                }
            }
        }
    }

}
