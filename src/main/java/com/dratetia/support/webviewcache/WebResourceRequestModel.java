/*
 * Carries what a loader needs for one request: the URL to fetch, the key under which its response
 * is cached, a MIME type taken from the URL, request headers and a fallback User-Agent.
 * CachingResourceLoader uses the key for disk lookups and the other fields to build the network
 * request. Equality and hashing cover all five fields.
 */
package com.dratetia.support.webviewcache;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

/**
 * 资源请求信息
 */
public final class WebResourceRequestModel {

    /**
     * http 请求地址
     */
    private final String url;

    /**
     * 缓存key
     */
    private final String key;

    /**
     * MIME类型，它被用来指定某些客户端（如浏览器）电子邮件程序、浏览器插件、播放器可以自动地使用插件程序来
     * 处理的多用途互联网邮件扩展文件格式及编码（文件后缀名）和application/octet-stream（二进制流）。
     */
    private final String urlMime;

    /**
     * http 请求头信息
     */
    private final Map<String, String> headers;

    /**
     * UserAgent
     */
    private final String userAgent;

    /**
     * Keeps references as passed; CachingResourceLoader iterates headers without a null check, so
     * headers must be non-null for it.
     */
    public WebResourceRequestModel(String url, String key, String urlMime, Map<String, String> headers, String userAgent) {
        this.url = url;
        this.key = key;
        this.urlMime = urlMime;
        this.headers = headers;
        this.userAgent = userAgent;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getUrlMime() {
        return this.urlMime;
    }

    public final Map<String, String> getHeaders() {
        return this.headers;
    }

    public final String getUserAgent() {
        return this.userAgent;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof WebResourceRequestModel) {
                WebResourceRequestModel other = (WebResourceRequestModel) o;
                // All five fields must match, with two nulls equal; two requests for the same URL
                // but with different headers are therefore unequal.
                if (Intrinsics.areEqual(this.url, other.url) && Intrinsics.areEqual(this.key, other.key) && Intrinsics.areEqual(this.urlMime, other.urlMime) && Intrinsics.areEqual(this.headers, other.headers) && Intrinsics.areEqual(this.userAgent, other.userAgent)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same 31-multiplier scheme as WebResource, with null fields contributing 0, so
        // equal models hash alike.
        int result = (this.url != null ? this.url.hashCode() : 0) * 31;
        result = (result + (this.key != null ? this.key.hashCode() : 0)) * 31;
        result = (result + (this.urlMime != null ? this.urlMime.hashCode() : 0)) * 31;
        result = (result + (this.headers != null ? this.headers.hashCode() : 0)) * 31;
        return result + (this.userAgent != null ? this.userAgent.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "WebResourceRequestModel(url=" + this.url + ", key=" + this.key + ", urlMime=" + this.urlMime + ", headers=" + this.headers + ", userAgent=" + this.userAgent + ")";
    }
}
