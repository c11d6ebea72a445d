/*
 * Runs one ad request for the given ids on whatever thread executes it, and records an analytics
 * event for each outcome. On a non-empty response it preloads resources, stores cookies and parses
 * each ad. Parsed items are cached in AdCache and collected, while ids that parse to nothing are
 * collected as errors. One callback is then posted to the listener through adMainHandler, and
 * onComplete receives the task itself.
 */
package com.dratetia.support.ad.loader

import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.analytics.Analytics
import com.dratetia.support.ad.cache.ResourceCache
import com.dratetia.support.ad.data.AdCache
import com.dratetia.support.ad.data.AdData
import com.dratetia.support.ad.data.AdDataImpl
import com.dratetia.support.ad.data.AdDataParser
import com.dratetia.support.ad.data.EmptyAdData
import com.dratetia.support.ad.net.AdApi
import com.dratetia.support.ad.utils.AdLogger
import com.dratetia.support.ad.utils.adMainHandler
import com.dratetia.support.ad.utils.dotString
import com.dratetia.support.ad.utils.CookieStore
import com.dratetia.support.ad.utils.TimeBucketUtils

/**
 * adIds must hold at least one id, because its first entry labels every log and event and the
 * first read happens before the try block.
 */
class AdLoadTask(
    private val adIds: Array<String>,
    private val cacheEnabled: Boolean,
    private val forceNetwork: Boolean,
    var listener: ResourceLoadListener?,
    private val onComplete: (AdLoadTask) -> Unit
) : Runnable {
    private val dataStore = AdDataParser()

    override fun run() {
        AdLogger.INSTANCE.logDebug("startLoadAd: ${adIds[0]}", null)
        val resources = mutableListOf<AdData>()
        val errors = mutableListOf<String>()
        try {
            val cacheIds = ResourceCache.INSTANCE.getValidIds(*adIds.copyOf())
            var head = "请求示例服务端_"
            Analytics.trackEvent(AdManager.config.context, "ads_dratetia_event", head + adIds[0])
            val startTime = System.currentTimeMillis()
            val adInfo = AdApi.request(
                adIds.dotString,
                cacheIds,
                cacheEnabled,
                forceNetwork
            )
                .execute()
                .body()
            // A non-zero code only adds an event; the parsing below still runs if data is present.
            if (adInfo != null) {
                // a missing code counts as an error too
                if (adInfo.code != 0) {
                    Analytics.trackEvent(
                        AdManager.config.context,
                        "ads_dratetia_event",
                        "返回错误code:${adInfo.code}_${adIds[0]}"
                    )
                }
            }
            val data = adInfo?.data
            // A null body, a null data map and an empty map all end here and leave both lists
            // empty, so the listener gets onLoadComplete.
            if (adInfo == null || data == null || data.isEmpty()) {
                Analytics.trackEvent(
                    AdManager.config.context,
                    "ads_dratetia_event",
                    "返回数据结构不对_${adIds[0]}"
                )
            } else {
                Analytics.trackEvent(
                    AdManager.config.context,
                    "ads_dratetia_event",
                    "返回成功_${adIds[0]}_${TimeBucketUtils.shortBucket(Analytics.elapsedSeconds(startTime))}"
                )

                // 预下载资源
                adInfo.oob?.preload?.run { ResourceCache.INSTANCE.downloadResources(this) }

                // 存储 cookies
                adInfo.oob?.cookie?.apply {
                    CookieStore.saveCookie(adInfo.oob!!.cookie)
                }

                // Null ads are skipped and count neither as a resource nor as an error.
                for ((adId, ad) in data) {
                    if (ad == null) { continue }
                    val adDatas = dataStore.parse(adId, ad)
                    if (adDatas.isEmpty()) {
                        errors.add(adId)
                    } else if (adDatas.size == 1 && adDatas[0] !is EmptyAdData) {
                        val rot = adDatas[0]
                        AdCache.put(adId, rot)
                        resources.add(rot)
                    } else if (adDatas.size > 1) {
                        // 将第一个数据存入缓存
                        AdCache.put(adId, adDatas[0])
                        val rotation = AdDataImpl(adDatas)
                        rotation.id = adDatas[0].getId()
                        resources.add(rotation)
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception ends parsing, but the resources and errors gathered so far are still
            // delivered below.
            AdLogger.INSTANCE.logError("", e)
        }
        when {
            resources.isNotEmpty() -> {
                adMainHandler.post {
                    // The listener is read only when the posted block runs and is cleared right
                    // after, so it is called at most once.
                    listener?.onResourcesLoaded(resources)
                    clearListener()
                }
            }
            errors.isNotEmpty() -> {
                adMainHandler.post {
                    listener?.onLoadError(errors.toTypedArray(), null, null)
                    clearListener()
                }
            }
            else -> {
                adMainHandler.post {
                    listener?.onLoadComplete()
                    clearListener()
                }
            }
        }
        // Runs on the loading thread at once, before the posted callback has run.
        onComplete(this)
    }

    fun clearListener() {
        this.listener = null
    }
}
