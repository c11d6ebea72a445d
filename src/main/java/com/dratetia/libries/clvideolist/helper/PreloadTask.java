/*
 * Writes the head of one video into the shared ExoPlayer cache on a worker thread, as queued by
 * VideoCacheManager.preloadVideo. It reads its cancel flag from VideoCacheManager's flag map and
 * checks it on each progress update. Setting that flag to true therefore stops the download part
 * way.
 */
package com.dratetia.libries.clvideolist.helper;

import android.content.Context;
import android.net.Uri;

import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.http.offline.OfflineCacheInterceptor;
import com.dratetia.support.http.offline.OfflineCacheStore;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class PreloadTask implements Runnable {

    final String videoUri;
    final Context context;

    PreloadTask(String videoUri, Context context) {
        super();
        this.videoUri = videoUri;
        this.context = context;
    }

    @Override
    public void run() {
        Uri uri = Uri.parse(videoUri);
        // 只预加载前 3MB
        DataSpec dataSpec = new DataSpec(uri, 0L, 3L * 1024 * 1024, videoUri);
        Intrinsics.checkExpressionValueIsNotNull(uri, "uri");
        // file URIs are read straight from disk; any other scheme is fetched through a new OkHttp
        // client that carries the offline cache interceptor and the device user agent.
        DataSource.Factory dataSourceFactory = Intrinsics.areEqual(uri.getScheme(), "file") ? (DataSource.Factory)(new FileDataSource.Factory()) : (DataSource.Factory)(new OkHttpDataSourceFactory((Call.Factory)(new OkHttpClient.Builder()).addInterceptor((Interceptor)(new OfflineCacheInterceptor(new OfflineCacheStore(context)))).build(), DeviceInfo.getUserAgent(context), (new CacheControl.Builder()).build()));

        AtomicBoolean flag = (AtomicBoolean)VideoCacheManager.getPreloadFlags().get(videoUri);
        // No flag means the preload was cancelled, or the map was cleared, before this task ran,
        // so nothing is fetched.
        if (flag != null) {
            try {
                // The writer stops once the flag is true. Failures are only logged.
                CacheWriter[] writer = new CacheWriter[1];
                writer[0] = new CacheWriter(new CacheDataSource((Cache)VideoCacheManager.Companion.getOrCreateCache(context), dataSourceFactory.createDataSource()), dataSpec, null,
                        (requestLength, bytesCached, newBytesCached) -> {
                            if (flag.get()) {
                                writer[0].cancel();
                            }
                        });
                writer[0].cache();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
