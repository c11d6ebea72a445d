/*
 * Holds one HTTP response, whether read from the disk cache or fetched: status code, reason
 * phrase, content type, charset, headers and a buffered body stream. DiskCache and
 * CachingResourceLoader build it, and ResponseFactory turns it into a WebView response. Equality,
 * hashing and toString cover all six fields.
 */
package com.dratetia.support.webviewcache;

import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedInputStream;
import java.util.Map;

/**
 * @description 缓存体，定义了缓存的内容
 */
public final class WebResource {
    /**
     * HTTP响应码
     */
    private final int responseCode;

    /**
     * HTTP响应说明文字
     */
    private final String reasonPhrase;

    /**
     * MIME类型，它被用来指定某些客户端（如浏览器）电子邮件程序、浏览器插件、播放器可以自动地使用插件程序来
     * 处理的多用途互联网邮件扩展文件格式及编码（文件后缀名）和application/octet-stream（二进制流）。
     */
    private final String mimeType;

    /**
     * 字符编码
     */
    private final String charset;

    /**
     * http响应体流信息
     */
    private BufferedInputStream inputStream;

    /**
     * http响应头信息
     */
    private final Map<String, String> responseHeaders;

    /**
     * Stores each argument by reference, with no copying or validation, so null is accepted for
     * every field.
     */
    public WebResource(int responseCode, String reasonPhrase, String mimeType, String charset, BufferedInputStream inputStream, Map<String, String> responseHeaders) {
        this.responseCode = responseCode;
        this.reasonPhrase = reasonPhrase;
        this.mimeType = mimeType;
        this.charset = charset;
        this.inputStream = inputStream;
        this.responseHeaders = responseHeaders;
    }

    public final int getResponseCode() {
        return this.responseCode;
    }

    public final String getReasonPhrase() {
        return this.reasonPhrase;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public final String getCharset() {
        return this.charset;
    }

    public final BufferedInputStream getInputStream() {
        return this.inputStream;
    }

    public final Map<String, String> getResponseHeaders() {
        return this.responseHeaders;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance is equal at once; otherwise every field must match, and two nulls
        // count as equal.
        if (this != o) {
            if (o instanceof WebResource) {
                WebResource other = (WebResource) o;
                // The body stream is compared with equals, which for a plain BufferedInputStream
                // is identity, so resources holding separate stream objects compare unequal.
                if ((this.responseCode == other.responseCode ? 1 : 0) != 0 && Intrinsics.areEqual(this.reasonPhrase, other.reasonPhrase) && Intrinsics.areEqual(this.mimeType, other.mimeType) && Intrinsics.areEqual(this.charset, other.charset) && Intrinsics.areEqual(this.inputStream, other.inputStream) && Intrinsics.areEqual(this.responseHeaders, other.responseHeaders)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Fields are folded in declaration order with multiplier 31, and null counts as 0; e.g.
        // code 200 gives 6200, then a null reason phrase gives 6200 * 31 = 192200 before the MIME
        // type's hash is added.
        int result = this.responseCode * 31;
        result = (result + (this.reasonPhrase != null ? this.reasonPhrase.hashCode() : 0)) * 31;
        result = (result + (this.mimeType != null ? this.mimeType.hashCode() : 0)) * 31;
        result = (result + (this.charset != null ? this.charset.hashCode() : 0)) * 31;
        result = (result + (this.inputStream != null ? this.inputStream.hashCode() : 0)) * 31;
        return result + (this.responseHeaders != null ? this.responseHeaders.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Prints the stream object itself, not the body, so logging a resource does not consume
        // its stream.
        return "WebResource(responseCode=" + this.responseCode + ", reasonPhrase=" + this.reasonPhrase + ", mimeType=" + this.mimeType + ", charset=" + this.charset + ", inputStream=" + this.inputStream + ", responseHeaders=" + this.responseHeaders + ")";
    }
}
