/*
 * Sends one request to a tracking URL and discards the response. URLs on the own host get common
 * parameters appended, and all other URLs go out unchanged. The User-Agent is the given one if
 * non-empty, otherwise the device's.
 */
package com.dratetia.support.ad.net

import cn.branonex.analytics.Analytics
import com.dratetia.support.ad.AdManager
import com.dratetia.support.ad.utils.AdRequestHelper
import com.dratetia.support.clutils.util.DeviceInfo
import com.dratetia.support.clutils.util.IoUtils
import okhttp3.Request

/**
 * 用于上报链接的任务
 */
class UrlPingTask(
    private val url: String,
    private val userAgent: String? = null
) : Runnable {

    override fun run() {
        // A blank URL is skipped, with no request and no event.
        if (url.isBlank()) {
            return
        }
        try {
            if (url.isNotBlank()) {
                // Common request parameters are appended only to dratetia URLs. Third-party links
                // are sent unchanged.
                val finalPingUrl = if (AdRequestHelper.isOwnHostUrl(url)) {
                    AdRequestHelper.addCommonParams(url)
                } else {
                    url
                }
                val request = Request.Builder().url(finalPingUrl)
                    .addHeader(
                        "User-Agent", if (userAgent != null && userAgent.isNotEmpty()) {
                            userAgent
                        } else {
                            DeviceInfo.getUserAgent(AdManager.config.context)
                        }
                    )
                    .addHeader("connection", "close").build()
                // The call runs synchronously on the executing thread, and the response is closed
                // without its body being read.
                IoUtils.closeQuietly(AdHttpClient.client.newCall(request).execute())
            }
        } catch (e: Exception) {
            // Exceptions without a message are dropped. Those mentioning "unexpected url" log an
            // event keyed by at most the first 20 characters of the URL, so a 50-character URL
            // contributes characters 0 to 19.
            val msg = e.message ?: return
            if (msg.contains("unexpected url")) {
                val map = HashMap<String, Double>()
                map[url.substring(0, url.length.coerceAtMost(20))] = 1.0
                Analytics.onEvent(AdManager.config.context, "clmsg_report_error_url", map)
            }
        }
    }
}
