/*
 * Builds the extra parameters attached to ad traffic: addCommonParams appends a URL-encoded query
 * to URLs on three own domains, and buildNetworkParams returns a map of report parameters. Values
 * that do not change during the process (version, channel, screen size, device identifiers) are
 * gathered once, on first use, into lazy maps that read CLAd.config.application at that moment.
 * The token, city code, network type and cookie are read again on every call. Several identifiers
 * are sent as bitwise-inverted Base64, and replaceParams substitutes values into macro templates.
 */
package com.dratetia.support.ad.utils

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Base64
import com.dratetia.support.ad.AdManager as CLAd
import com.dratetia.support.clutils.util.DeviceInfo
import com.dratetia.support.clutils.util.OpenUdidHelper
import com.dratetia.support.clutils.util.NetworkUtils
import org.json.JSONObject
import java.net.URLEncoder
import java.util.Locale
import kotlin.experimental.inv

object AdRequestHelper {
    fun addCommonParams(url: String): String {
        // Blank URLs and URLs without a host come back unchanged, as do URLs on other hosts.
        if (url.isBlank()) return url
        val u = Uri.parse(url)
        val host = u.host
        if (host.isNullOrBlank()) return url
        blankHosts.forEach { bh -> if (bh == host) return bh }
        if (!isOwnHost(u)) return url

        var fragment = u.fragment
        val res = if (fragment != null && !fragment.isBlank()) {
            StringBuilder(url.replace("#$fragment", ""))
        } else {
            StringBuilder(url)
        }
        // Only checks whether the url without its fragment contains '?' at all, to choose between
        // starting a query and extending one.
        res.append(if (res.contains("?")) "&" else "?")
        res.append(buildAdQuery())
        if (fragment != null && !fragment.isBlank()) {
            res.append("#$fragment")
        }

        return res.toString()
    }

    fun isOwnHostUrl(url: String): Boolean {
        if (url.isBlank()) return false
        val u = Uri.parse(url)
        return isOwnHost(u)
    }

    private fun isOwnHost(uri: Uri): Boolean {
        val uriHost = uri.host
        return if (uriHost == null) {
            false
        } else {
            // Matching ignores case and needs either an exact domain or a dot before it. So
            // "ALPHA.example" and "m.beta.example" match, but "xalpha.example" does not.
            uriHost.lowercase(Locale.getDefault()).endsWith(".alpha.example")
                    || uriHost.lowercase(Locale.getDefault()).endsWith(".beta.example")
                    || uriHost.lowercase(Locale.getDefault()).endsWith(".gamma.example")
                    || uriHost.equals("alpha.example", true)
                    || uriHost.equals("beta.example", true)
                    || uriHost.equals("gamma.example", true)
        }
    }

    private val blankHosts = arrayOf(
            ""
    )

    // 广告参数只按 url 查询参数格式拼接，不关注 #fragment 锚点
    private fun buildAdQuery(): String {
        // Insertion order is kept, so commonParams come first, then app, token, _cityCode and os.
        // A later key replaces an earlier one with the same name.
        val ext = LinkedHashMap<String, String>()
        ext.putAll(commonParams)
        ext["app"] = CLAd.config.appId
        // A null token still produces the pair "token=".
        ext["token"] = CLAd.config.tokenProvider.invoke() ?: ""
        ext["_cityCode"] = CLAd.config.cityCodeProvider.invoke()
        ext["os"] = "Android"

        return toQueryString(ext, "utf-8")
    }

    /**
     * 需要上报的广告请求参数
     */
    fun buildNetworkParams(): Map<String, String> {
        val params = mutableMapOf<String, String>()
        params.putAll(adCommonParams)
        // Any type other than the four listed, including null, is reported as "0".
        params["nt"] = when (NetworkUtils.getNetworkType(CLAd.config.application)) {
            "WiFi" -> "1"
            "2G" -> "2"
            "3G" -> "3"
            "4G" -> "4"
            else -> "0"
        }
        // An empty value is skipped here, while commonParams and adCommonParams skip only null.
        DeviceInfo.getImei(CLAd.config.application)?.let {
            if (it.isNotEmpty()) {
                params["gx3"] = encodeInvertedBase64(it)
            }
        }
        params["gd_citycode"] = CLAd.config.cityCodeProvider()
        CLAd.config.gx1Provider()?.let {
            params["gx1"] = encodeInvertedBase64(it)
        }
        CLAd.config.gx2Provider()?.let {
            params["gx2"] = encodeInvertedBase64(it)
        }
        params["cookie"] = CookieStore.cookie()

        return params
    }

    /**
     * 将 original 中的宏替换为 keyMap 中对应的值
     */
    fun replaceParams(
            macroPrefix: String?,
            macroPosix: String?,
            keyMap: Map<String, String>,
            original: String
    ): String {
        // If either macro delimiter is null, no substitution is done.
        if (macroPrefix == null || macroPosix == null) {
            return original
        }

        var res = original
        // Each key is wrapped in the delimiters and replaced wherever it occurs. With "__" on both
        // sides and {"W" to "320"}, "w=__W__" becomes "w=320". Entries are applied in map order,
        // so a value that contains a later macro is replaced as well.
        keyMap.forEach {
            res = res.replace(macroPrefix + it.key + macroPosix, it.value)
        }
        return res
    }

    // 公共参数 ：不包含GD和Cookie
    private val commonParams: Map<String, String> by lazy {
        val ext = mutableMapOf<String, String>()
        ext["appVersion"] = DeviceInfo.getVersionName(CLAd.config.application)
        ext["appChannel"] = DeviceInfo.getChannel(CLAd.config.application)
        ext["openUDID"] = OpenUdidHelper.getInstance(CLAd.config.application).uuid.toString()
        ext["systemVersion"] = ParamSanitizer.sanitize(Build.VERSION.RELEASE)
        ext["model"] = ParamSanitizer.sanitize(Build.MODEL)
        // Both keys receive the same encoded value, and both are omitted when getImei returns
        // null.
        DeviceInfo.getImei(CLAd.config.application)?.let { ext["gx4"] = encodeInvertedBase64(it) }
        DeviceInfo.getImei(CLAd.config.application)?.let { ext["gx5"] = encodeInvertedBase64(it) }
        miToken?.let { ext["miToken"] = it }
        ext
    }

    private val adCommonParams: Map<String, String> by lazy {
        val params = mutableMapOf<String, String>()
        DeviceInfo.getScreenSizePair(CLAd.config.application).let {
            params["width"] = it.first.toString()
            params["height"] = it.second.toString()
        }
        params["bundle"] = CLAd.config.application.packageName
        // The first operator entry is used, or an empty string if there is none.
        params["ct"] = NetworkUtils.getOperatorInfo(CLAd.config.application)?.get(0) ?: ""
        params["density"] = CLAd.config.application.resources.displayMetrics.densityDpi.toString()
        params["isSupportDeeplink"] = "1"
        DeviceInfo.getImei(CLAd.config.application)?.let { params["gx4"] = encodeInvertedBase64(it) }
        DeviceInfo.getImei(CLAd.config.application)?.let { params["gx5"] = encodeInvertedBase64(it) }
        // If encoding or the lookup below fails, that key is simply absent from the map.
        try {
            params["brand"] = URLEncoder.encode(Build.BRAND, "UTF-8")
        } catch (e: Exception) {
        }
        try {
            params["adid"] = Settings.Secure.getString(CLAd.config.application.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
        }

        miToken?.let { params["miToken"] = it }

        params
    }

    /**
     * Stays null unless the manufacturer matches, the provider call succeeds and its JSON holds a
     * "token" field. Any exception also leaves it null.
     */
    private val miToken: String? by lazy {
        var res: String? = null
        if (Build.MANUFACTURER == "Xiaomi") {
            val cr = CLAd.config.application.contentResolver
            try {
                res = cr.acquireContentProviderClient(Uri.parse(
                        "content://com.miui.analytics.server.AnalyticsProvider"
                ))?.let { client ->
                    try {
                        client.call("getDeviceValidationToken", "", Bundle())
                    } finally {
                        // The client is released in finally so it is freed even when call throws.
                        client.release()
                    }
                }
                        ?.getString("device_token_json")
                        ?.let { JSONObject(it).optString("token", null) }
            } catch (e: Exception) {
            }
        }
        res
    }

    private fun toQueryString(ext: MutableMap<String, String>, charset: String): String {
        val res = StringBuilder()
        // An exception ends the loop, and the pairs already appended are kept. URLEncoder turns
        // spaces into "+". For example, {"os" to "Android", "token" to ""} gives
        // "os=Android&token=".
        try {
            for ((key, value) in ext) {
                val decodeKey = URLEncoder.encode(key, charset)
                val decodeValue = URLEncoder.encode(value, charset)
                if (res.isNotEmpty()) res.append("&")
                res.append(decodeKey).append("=").append(decodeValue)
            }
        } catch (e: Exception) {
        }
        return res.toString()
    }

    /**
     * 先取反后做base64
     */
    private fun encodeInvertedBase64(s: String): String {
        val bytes = s.toByteArray()
        // Each byte is flipped before encoding. "A" (0x41) becomes 0xBE and encodes as "vg==".
        // Base64.DEFAULT also adds a trailing newline.
        return Base64.encodeToString(ByteArray(bytes.size) {
            bytes[it].inv()
        }, Base64.DEFAULT)
    }
}
