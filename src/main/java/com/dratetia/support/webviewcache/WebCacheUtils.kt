/*
 * Helpers for a web view cache: they flatten OkHttp response headers into a map, take the
 * extension from a URL's last path segment, and close resources while ignoring errors. The
 * extension feeds getMimeType and isStaticExtension, which use the same extension list.
 */
package com.dratetia.support.webviewcache

import com.dratetia.support.clutils.util.CryptoUtils
import okhttp3.Headers
import java.io.Closeable
import java.util.Locale

object WebCacheUtils {

    private val staticExtensions = arrayOf("js", "css", "png", "jpg", "gif", "jpeg", "svg", "bmp", "webp", "ttf", "otf", "woff", "eot")

    fun headersToMap(headers: Headers): Map<String, String> {
        val resMap = hashMapOf<String, String>()
        headers.names().forEach { name ->
            val values = StringBuilder()
            var i = 0
            // Repeated values for one header name are joined with commas, so two values "a=1" and
            // "b=2" become "a=1,b=2".
            headers.values(name).forEach {
                if (i++ > 0)
                    values.append(",")
                values.append(it)
            }
            resMap[name] = values.toString()
        }
        return resMap
    }

    // Extension of the last path segment, with fragment and query stripped
    fun getFileExtension(s: String?): String {
        val str = s ?: ""
        if (str.isNotEmpty()) {
            var newStr = str
            var i = newStr.lastIndexOf('#')
            if (i > 0)
                newStr = newStr.substring(0, i)
            i = newStr.lastIndexOf('?')
            if (i > 0)
                newStr = newStr.substring(0, i)
            i = newStr.lastIndexOf('/')
            if (i >= 0)
                newStr = newStr.substring(i + 1)
            if (newStr.isNotEmpty()) {
                i = newStr.lastIndexOf('.')
                // No dot gives "". A trailing dot such as "file." also gives "", and case is kept,
                // so "PNG" maps to "" in getMimeType.
                if (i >= 0)
                    return newStr.substring(i + 1)
            }
        }
        return ""
    }

    fun hashUrl(url: String): String {
        return CryptoUtils.HASH.md5(url)
    }

    fun getMimeType(url: String): String {
        val ext = getFileExtension(url)
        return when (ext) {
            "png" -> "image/png"
            "jpg" -> "image/jpeg"
            "jpeg" -> "image/jpeg"
            "gif" -> "image/gif"
            "svg" -> "image/svg+xml"
            "bmp" -> "image/bmp"
            "webp" -> "image/webp"
            "js" -> "application/javascript"
            "css" -> "text/css"
            "ttf" -> "application/octet-stream"
            "otf" -> "application/octet-stream"
            "woff" -> "application/octet-stream"
            "eot" -> "application/octet-stream"
            else -> ""
        }
    }

    fun isStaticExtension(extension: String): Boolean {
        // Lowercasing lets "PNG" count as static even though getMimeType would not match it.
        return extension.isNotEmpty() && staticExtensions.contains(extension.toLowerCase(Locale.getDefault()))
    }

    fun closeQuietly(closeable: Closeable?) {
        // A null closeable does nothing, and any exception thrown by close is swallowed.
        closeable?.runCatching {
            close()
        }
    }

}
