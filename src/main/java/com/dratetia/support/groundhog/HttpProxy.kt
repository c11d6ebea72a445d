/*
 * Runs one blocking HTTP call described by an HttpRequestModel and packs the result into an
 * HttpResponseModel whose body is Base64 text. A single OkHttpClient is built when the object is
 * first used. It has a long read timeout, does not follow redirects, and uses the platform's
 * default trust store and hostname check. execute decodes the Base64 request body, copies the
 * method and headers, runs the call on the calling thread, merges repeated response headers and
 * Base64-encodes the response body.
 */
package com.dratetia.support.groundhog

import android.util.Base64
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.security.KeyStore
import java.security.SecureRandom
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * HTTP 请求代理
 *
 */
object HttpProxy {

    /**
     * Built once and reused for every call, so all requests share one connection pool.
     */
    private val client = buildClient()

    /**
     * Redirects are not followed, so a 3xx response is returned to the caller of execute along
     * with its Location header.
     */
    private fun buildClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
                .readTimeout(100, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .followRedirects(false)

        val trustManagers = createTrustManagers()
        val factory = createSocketFactory(trustManagers)
        // If the SSL context cannot be built, no socket factory is set and OkHttp keeps its own
        // TLS defaults.
        if (factory != null) {
            builder
                    .sslSocketFactory(factory, trustManagers[0] as X509TrustManager)
                    .hostnameVerifier(createHostnameVerifier())
        }

        return builder.build()
    }

    private fun createSocketFactory(trustManagers: Array<TrustManager>): SSLSocketFactory? {
        try {
            val sslContext = SSLContext.getInstance("SSL")
            val secureRandom = SecureRandom()
            sslContext.init(null, trustManagers, secureRandom)
            return sslContext.socketFactory
        } catch (e: Throwable) {
        }

        return null
    }

    // 使用系统默认的证书校验
    private fun createTrustManagers(): Array<TrustManager> {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the system's installed CA certificates.
        factory.init(null as KeyStore?)
        return factory.trustManagers
    }

    private fun createHostnameVerifier(): HostnameVerifier {
        return HttpsURLConnection.getDefaultHostnameVerifier()
    }

    @Throws(Exception::class)
    fun execute(request: HttpRequestModel): HttpResponseModel {
        val builder = Request.Builder().url(request.url)
        // A null or empty body means no body at all. builder.method throws if a method like POST
        // gets no body or GET gets one.
        val body = if (request.body?.isNotEmpty() == true) {
            RequestBody.create(null, Base64.decode(request.body, Base64.DEFAULT))
        } else {
            null
        }
        builder.method(request.method.toUpperCase(Locale.getDefault()), body)
        // addHeader keeps repeated names rather than replacing earlier values.
        for (entry in request.requestHeader.entries) {
            builder.addHeader(entry.key, entry.value)
        }

        // Blocks the current thread, and network errors propagate to the caller.
        val response = client.newCall(builder.build()).execute()
        val htHeaders = HashMap<String, String>()
        val responseHeaders = response.headers()
        for (i in 0 until responseHeaders.size()) {
            val headerName = responseHeaders.name(i)
            val headerValue = responseHeaders.value(i)
            // The body below is read whole and re-encoded, so a chunked Transfer-Encoding header
            // is left out of the returned map.
            if (!("Transfer-Encoding" == headerName && "chunked".equals(headerValue, ignoreCase = true))) {
                val oldValue = htHeaders[headerName]
                if (oldValue == null) {
                    htHeaders[headerName] = headerValue
                } else {
                    // Repeated names are joined with ';', so two Set-Cookie values a=1 and b=2
                    // become "a=1;b=2".
                    htHeaders[headerName] = "$oldValue;$headerValue"
                }
            }
        }
        val responseBody = response.body()
        var responseBodyText: String? = null
        if (responseBody != null) {
            val mediaType = responseBody.contentType()
            val mtype = mediaType?.type()
            // Image, audio and video bodies are encoded from their raw bytes. Other bodies are
            // decoded with their declared charset and then re-encoded as UTF-8, so a Latin-1 "é"
            // (E9) is sent as C3 A9.
            if (mtype == "image" || mtype == "audio" || mtype == "video") {
                responseBodyText = Base64.encodeToString(responseBody.bytes(), Base64.NO_WRAP)
            } else {
                val bodyStr = responseBody.string()
                val bytes = bodyStr.toByteArray()
                responseBodyText = Base64.encodeToString(bytes, Base64.NO_WRAP)
            }
        }

        // A missing body yields an empty string rather than null.
        return HttpResponseModel(request.url, response.code(), htHeaders, responseBodyText ?: "")
    }
}
