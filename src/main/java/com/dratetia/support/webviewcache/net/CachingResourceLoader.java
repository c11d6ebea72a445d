/*
 * Serves resources from a disk cache first and falls back to an HTTP GET, storing each 200
 * response and then reading its body back from disk. load looks the request key up in DiskCache,
 * and a miss or a stored status other than 200 leads to fetchFromNetwork, which builds the request
 * from the model's headers and User-Agent. toWebResource writes status, headers and body through
 * DiskCache.put before getStream reopens the saved body. One DiskCache instance is shared by every
 * call on this loader and is closed by clear.
 */
package com.dratetia.support.webviewcache.net;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.dratetia.support.webviewcache.WebCacheUtils;
import com.dratetia.support.webviewcache.WebResource;
import com.dratetia.support.webviewcache.WebResourceRequestModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

public final class CachingResourceLoader implements ResourceLoader {
    private final DiskCache diskCache;
    private final int diskCacheVersion;
    private final long diskCacheSize;

    public CachingResourceLoader(Context context) {
        this.diskCacheVersion = 1;
        // 157286400 bytes is 150 × 1024 × 1024, i.e. 150 MiB, the size DiskLruCache evicts entries
        // down to.
        this.diskCacheSize = 157286400L;
        // Entries live in a subdirectory of the app cache directory, which Android may clear when
        // storage runs low.
        File dir = new File(context.getCacheDir(), "clwebviewcache");
        this.diskCache = new DiskCache(dir, this.diskCacheVersion, this.diskCacheSize);
    }

    @Override
    public WebResource load(WebResourceRequestModel request) {
        WebResource webResource = this.diskCache.get(request.getKey());
        // A cached entry is used only if its status is 200; anything else goes to the network, and
        // a null from there reaches the caller.
        if (webResource == null || webResource.getResponseCode() != 200) {
            return fetchFromNetwork(request);
        }
        return webResource;
    }

    @Override
    public void clear() {
        // After close, DiskCache reports misses and ignores writes, so a later load still fetches
        // but toWebResource finds no stored body and returns null.
        this.diskCache.close();
    }

    private final WebResource fetchFromNetwork(WebResourceRequestModel request) {
        String url = request.getUrl();
        OkHttpClient client = OkHttpClientProvider.INSTANCE.getClient();
        Request.Builder httpReqBuilder = new Request.Builder();
        Map<String, String> headers = request.getHeaders();
        // Set when the caller's headers already hold a User-Agent, matched case-sensitively; the
        // fallback is added only otherwise.
        int hasUserAgent = 0;
        if (!headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (Intrinsics.areEqual("User-Agent", entry.getKey())) {
                    hasUserAgent = 1;
                }
                // OkHttp matches names case-insensitively here, so a later map entry replaces an
                // earlier one that differs only in case.
                httpReqBuilder.removeHeader(entry.getKey());
                // ETag 不转发给服务器
                if (!Intrinsics.areEqual(entry.getKey(), "ETag")) {
                    httpReqBuilder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        if (hasUserAgent == 0) {
            httpReqBuilder.addHeader("User-Agent", request.getUserAgent());
        }
        Request httpRequest = httpReqBuilder.url(url).get().build();
        try {
            // Runs synchronously on the calling thread; any exception, including a timeout set in
            // OkHttpClientProvider, ends in a null result.
            Response response = client.newCall(httpRequest).execute();
            // Non-200 responses are neither cached nor returned; they are closed here.
            if (response.code() == 200) {
                String key = request.getKey();
                // The response is not closed here; toWebResource closes its body after copying it
                // to disk.
                return toWebResource(key, response);
            }
            response.close();
        } catch (Throwable t) {
            // 网络请求失败时返回空
        }
        return null;
    }

    private final WebResource toWebResource(String key, Response response) {
        int responseCode = response.code();
        String resMsg = response.message();
        WebResource result = null;
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            MediaType mineTypeObj = responseBody.contentType();
            String subtype = mineTypeObj != null ? mineTypeObj.subtype() : null;
            // Gives "type/subtype" when a subtype exists, otherwise just the type, e.g.
            // "text/html; charset=utf-8" gives "text/html"; with no Content-Type it is null.
            String resMimeType = (subtype == null || subtype.length() == 0) ? mineTypeObj != null ? mineTypeObj.type() : null : (mineTypeObj != null ? mineTypeObj.type() : null) + '/' + (mineTypeObj != null ? mineTypeObj.subtype() : null);
            Charset charset = mineTypeObj != null ? mineTypeObj.charset() : null;
            // Charset.toString gives the canonical name, e.g. UTF-8, and the value is null when
            // the Content-Type has no charset parameter.
            String resEncoding = charset != null ? charset.toString() : null;
            WebCacheUtils webCacheUtils = WebCacheUtils.INSTANCE;
            Headers headers = response.headers();
            Map<String, String> responseHeaders = webCacheUtils.headersToMap(headers);
            BufferedSource source = responseBody.source();
            // put drains the body source into the cache entry, so the body cannot be read again
            // from the response; a failed write leaves no entry.
            this.diskCache.put(key, responseCode, resMsg, resMimeType, resEncoding, responseHeaders, source);
            WebCacheUtils.INSTANCE.closeQuietly(responseBody);
            // 从磁盘缓存中重新读取响应体
            BufferedInputStream inputStream = this.diskCache.getStream(key);
            // When the entry is absent, e.g. after a failed write or with the cache closed, the
            // already consumed response yields null.
            if (inputStream != null) {
                result = new WebResource(responseCode, resMsg, resMimeType, resEncoding, inputStream, responseHeaders);
            }
        }
        return result;
    }
}
