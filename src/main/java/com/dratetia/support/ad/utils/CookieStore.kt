package com.dratetia.support.ad.utils

import android.content.Context
import com.dratetia.support.ad.AdManager

/**
 * 广告服务端下发的 cookie（oob.cookie），随之后的广告请求上报
 */
object CookieStore {
    private const val PREFS = "clad_cookie"

    fun saveCookie(cookie: String?) {
        prefs().edit().putString("cookie", cookie).apply()
    }

    fun cookie(): String = prefs().getString("cookie", null) ?: ""

    private fun prefs() = AdManager.config.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
