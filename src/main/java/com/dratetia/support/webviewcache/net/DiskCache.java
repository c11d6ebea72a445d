/*
 * Wraps a DiskLruCache where each key holds two files: an index of status code, reason phrase,
 * MIME type, charset and headers as UTF-8 lines, and the raw body bytes. put writes both through
 * one editor and commits only after both succeed, removing the key on any failure. get parses the
 * index back into a WebResource whose stream reads the body file, while getStream skips the index
 * and returns only the body. If opening the cache fails, or after close, get and getStream return
 * null and put does nothing.
 */
package com.dratetia.support.webviewcache.net;

import com.dratetia.support.webviewcache.WebCacheUtils;
import com.dratetia.support.webviewcache.WebResource;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Headers;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public final class DiskCache {
    private final File dir;
    private final int appVersion;
    private final long cacheSize;
    private DiskLruCache diskLruCache;
    /**
     * Value positions within an entry: 0 is the index file, 1 is the body, and entryCount 2 is the
     * value count passed to DiskLruCache.open.
     */
    private final int entryIndex;
    private final int entryBody;
    private final int entryCount;

    public DiskCache(File dir, int appVersion, long cacheSize) {
        super();
        this.entryIndex = 0;
        this.entryBody = 1;
        this.entryCount = 2;
        this.dir = dir;
        this.appVersion = appVersion;
        this.cacheSize = cacheSize;
        try {
            // Opening with a different appVersion than the directory was written with makes
            // DiskLruCache discard the existing entries.
            this.diskLruCache = DiskLruCache.open(this.dir, this.appVersion, this.entryCount, this.cacheSize);
        } catch (Throwable t) {
            // 打开失败时不使用磁盘缓存
        }
    }

    public final WebResource get(String key) {
        try {
            if (this.diskLruCache != null) {
                if (!this.diskLruCache.isClosed()) {
                    // A snapshot exists only for a committed entry, so a key whose write is still
                    // in progress reads as a miss.
                    DiskLruCache.Snapshot snapshot = this.diskLruCache.get(key);
                    if (snapshot != null) {
                        // 索引项：响应码、说明文字、MIME类型、编码、响应头数量及各响应头
                        BufferedSource source = Okio.buffer(Okio.source(snapshot.getInputStream(this.entryIndex)));
                        // An index reads e.g. "200", "OK", "text/html", "UTF-8", "2", then two
                        // "Name: value" lines.
                        String responseCode = source.readUtf8LineStrict();
                        String resMsg = source.readUtf8LineStrict();
                        String resMimeType = source.readUtf8LineStrict();
                        String resEncoding = source.readUtf8LineStrict();
                        long headerCount = source.readDecimalLong();
                        // 读完响应头数量所在的行
                        source.readUtf8LineStrict();
                        Headers.Builder responseHeadersBuilder = new Headers.Builder();
                        for (long i = 0L; i < headerCount; i++) {
                            String line = source.readUtf8LineStrict();
                            if (line.length() > 0) {
                                // Headers.Builder.add splits each "Name: value" line; a line it
                                // cannot parse throws, and the catch turns the whole lookup into a
                                // miss.
                                responseHeadersBuilder.add(line);
                            }
                        }
                        // Only the index stream is closed; the body stream passed to WebResource
                        // stays open for the caller to read and close.
                        source.close();
                        Map<String, String> responseHeaders = WebCacheUtils.INSTANCE.headersToMap(responseHeadersBuilder.build());
                        InputStream contentIs = snapshot.getInputStream(this.entryBody);
                        if (contentIs != null) {
                            // Integer.valueOf parses the status line, e.g. "200" to 200; a
                            // non-numeric line throws and becomes a miss.
                            return new WebResource(Integer.valueOf(responseCode), resMsg, resMimeType, resEncoding, new BufferedInputStream(contentIs), responseHeaders);
                        }
                    }
                    return null;
                }
            }
            return null;
        } catch (Throwable t) {
            // 读取失败按未命中处理
        }
        return null;
    }

    public final BufferedInputStream getStream(String key) {
        try {
            if (this.diskLruCache != null) {
                if (!this.diskLruCache.isClosed()) {
                    DiskLruCache.Snapshot snapshot = this.diskLruCache.get(key);
                    if (snapshot != null) {
                        // The index stream is closed unread because only the body is wanted here.
                        snapshot.getInputStream(this.entryIndex).close();
                        InputStream contentIn = snapshot.getInputStream(this.entryBody);
                        if (contentIn != null) {
                            return new BufferedInputStream(contentIn);
                        }
                    }
                    return null;
                }
            }
            return null;
        } catch (Throwable t) {
            // 读取失败按未命中处理
        }
        return null;
    }

    /**
     * Expects responseHeaders non-null and httpBodySource at the start of the body; the source is
     * drained but not closed here.
     */
    public final void put(String key, int responseCode, String resMsg, String resMimeType, String resEncoding, Map<String, String> responseHeaders, BufferedSource httpBodySource) {
        if (this.diskLruCache != null) {
            if (!this.diskLruCache.isClosed()) {
                Throwable failure = null;
                DiskLruCache.Editor editor = null;
                BufferedSink headSink = null;
                BufferedSink bodySink = null;
                try {
                    // One editor covers both value files, so readers keep seeing the old entry
                    // until commit publishes both new files together.
                    editor = this.diskLruCache.edit(key);
                    headSink = Okio.buffer(Okio.sink(editor.newOutputStream(this.entryIndex)));
                    // Each field ends with byte 10, a newline, matching the line reads in get;
                    // null strings are stored as empty lines, so a null MIME type comes back from
                    // get as "" and ResponseFactory then returns null.
                    headSink.writeUtf8(String.valueOf(responseCode)).writeByte(10);
                    headSink.writeUtf8(resMsg != null ? resMsg : "").writeByte(10);
                    headSink.writeUtf8(resMimeType != null ? resMimeType : "").writeByte(10);
                    headSink.writeUtf8(resEncoding != null ? resEncoding : "").writeByte(10);
                    // The count line tells get exactly how many header lines follow.
                    headSink.writeDecimalLong(responseHeaders.size()).writeByte(10);
                    for (Map.Entry<String, String> entry : responseHeaders.entrySet()) {
                        String value = entry.getValue();
                        // Written as "Name: value", the form Headers.Builder.add parses back in
                        // get.
                        headSink.writeUtf8(entry.getKey()).writeUtf8(": ").writeUtf8(value).writeByte(10);
                    }
                    headSink.flush();
                    headSink.close();
                    bodySink = Okio.buffer(Okio.sink(editor.newOutputStream(this.entryBody)));
                    // Copies the whole body before commit, so this blocks until the source is
                    // exhausted or a read times out.
                    bodySink.writeAll(httpBodySource);
                    bodySink.flush();
                    bodySink.close();
                    editor.commit();
                } catch (Throwable t) {
                    failure = t;
                }
                // 写入失败时删除不完整的缓存项
                if (failure != null) {
                    WebCacheUtils.INSTANCE.closeQuietly(headSink);
                    WebCacheUtils.INSTANCE.closeQuietly(bodySink);
                    try {
                        if (editor != null) {
                            editor.abort();
                        }
                    } catch (Throwable t) {
                        // 忽略中止失败
                    }
                    try {
                        // Removing the key after abort also drops any entry committed earlier, so
                        // a failed refresh leaves the key uncached.
                        this.diskLruCache.remove(key);
                    } catch (Throwable t) {
                        // 忽略删除失败
                    }
                }
            }
        }
    }

    /**
     * Repeated calls do nothing once closed, and no method in this class reopens the cache.
     */
    public final void close() {
        if (this.diskLruCache != null) {
            if (!this.diskLruCache.isClosed()) {
                try {
                    this.diskLruCache.close();
                } catch (Throwable t) {
                    // 忽略关闭失败
                }
            }
        }
    }
}
