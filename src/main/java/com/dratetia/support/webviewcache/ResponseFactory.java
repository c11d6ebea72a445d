/*
 * Turns a cached WebResource into the WebResourceResponse a WebView accepts, filling in the MIME
 * type, charset and reason phrase when the resource lacks them. A null result means no substitute
 * response is produced.
 */
package com.dratetia.support.webviewcache;

import android.os.Build;
import android.webkit.WebResourceResponse;

public final class ResponseFactory {
    public static final ResponseFactory INSTANCE = new ResponseFactory();

    private ResponseFactory() {
    }

    public final WebResourceResponse toWebResourceResponse(WebResource webResource, String urlMine) {
        if (webResource == null) {
            return null;
        }
        // 缓存中没有MIME类型时使用请求地址推断出的类型
        String mimeTypeTmp = webResource.getMimeType();
        if (mimeTypeTmp == null) {
            mimeTypeTmp = urlMine;
        }
        // An empty MIME type, whether stored or passed as urlMine, gives null instead of a
        // response.
        if (mimeTypeTmp.length() == 0) {
            return null;
        }
        String charset = webResource.getCharset();
        // A null or empty stored charset falls back to UTF-8.
        String charsetTmp = (charset == null || charset.length() == 0) ? "UTF-8" : webResource.getCharset();
        // The constructor taking status, reason and headers exists from API 21; older versions get
        // only the type, charset and body stream.
        if (Build.VERSION.SDK_INT >= 21) {
            int status = webResource.getResponseCode();
            String reasonPhrase = webResource.getReasonPhrase();
            if (reasonPhrase == null || reasonPhrase.length() == 0) {
                // A missing phrase becomes "OK" for status 200 and "ERR" for any other code, e.g.
                // 404.
                reasonPhrase = status == 200 ? "OK" : "ERR";
            }
            return new WebResourceResponse(mimeTypeTmp, charsetTmp, status, reasonPhrase, webResource.getResponseHeaders(), webResource.getInputStream());
        }
        return new WebResourceResponse(mimeTypeTmp, charsetTmp, webResource.getInputStream());
    }
}
