/*
 * Owns the single SimpleCache that video preloads write into, plus a synchronized map from video
 * URI to cancel flag. preloadVideo arms a flag and queues a PreloadTask, which looks the flag up
 * when it starts and checks it while writing. cancelPreload and cancelAll set flags to true and
 * drop them from the map. Running writers then stop, and tasks not yet started find no flag and
 * exit.
 */
package com.dratetia.libries.clvideolist.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.CacheEvictor;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 描述：视频预加载
 */
public final class VideoCacheManager {

    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    /**
     * Volatile so that the unlocked first read in getOrCreateCache sees a fully built cache
     * published by another thread.
     */
    private static volatile SimpleCache cacheInstance;
    // 视频地址 -> 预加载的取消标记
    private static final Map<String, AtomicBoolean> preloadFlags = Collections.synchronizedMap(new HashMap<>());

    public static final SimpleCache getCache() {
        return cacheInstance;
    }

    public static final void setCache(SimpleCache cache) {
        cacheInstance = cache;
    }

    public static final Map getPreloadFlags() {
        return preloadFlags;
    }

    public static final class Companion {

        public static SimpleCache getOrCreateCache(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            SimpleCache cache = VideoCacheManager.getCache();
            if(cache == null) {
                // Double-checked locking is used because ExoPlayer allows one SimpleCache per
                // directory, so two threads must not both construct one.
                synchronized(VideoCacheManager.class) {
                    cache = VideoCacheManager.getCache();
                    if(cache == null) {
                        // Least-recently-used eviction keeps the cache under 500 × 1024 × 1024 =
                        // 524,288,000 bytes.
                        cache = new SimpleCache(new File(context.getCacheDir(), "douyin"), (CacheEvictor)(new LeastRecentlyUsedCacheEvictor(500L * (long)1024 * 1024)), (DatabaseProvider)(new ExoDatabaseProvider(context)));
                        VideoCacheManager.setCache(cache);
                    }
                }
            }
            return cache;
        }

        public static void preloadVideo(String videoUri, Context context) {
            Intrinsics.checkParameterIsNotNull(videoUri, "videoUri");
            Intrinsics.checkParameterIsNotNull(context, "context");
            AtomicBoolean existingFlag = (AtomicBoolean)VideoCacheManager.getPreloadFlags().get(videoUri);
            if(existingFlag != null) {
                // An existing entry is re-armed to false, so a repeated request for the same URI
                // reuses the flag, and any writer still holding it keeps going.
                existingFlag.set(false);
            } else {
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                Map flags = VideoCacheManager.getPreloadFlags();
                Intrinsics.checkExpressionValueIsNotNull(flags, "atomicMap");
                flags.put(videoUri, atomicBoolean);
            }
            // Every call queues a new task, even when one for this URI is already running; both
            // tasks then share the same flag.
            AsyncTask.THREAD_POOL_EXECUTOR.execute((Runnable)(new PreloadTask(videoUri, context)));
        }

        public static void cancelPreload(String videoUri) {
            Intrinsics.checkParameterIsNotNull(videoUri, "videoUri");
            AtomicBoolean flag = (AtomicBoolean)VideoCacheManager.getPreloadFlags().get(videoUri);
            if(flag != null) {
                // The flag is set before removal so that a writer already holding it sees the
                // cancel.
                flag.set(true);
            }
            VideoCacheManager.getPreloadFlags().remove(videoUri);
        }

        public static void cancelAll() {
            Map flags = VideoCacheManager.getPreloadFlags();
            Intrinsics.checkExpressionValueIsNotNull(flags, "atomicMap");
            Iterator iterator = flags.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                AtomicBoolean it = (AtomicBoolean)entry.getValue();
                // Each flag is set before the map is cleared, so writers already running stop at
                // their next progress update.
                it.set(true);
            }
            VideoCacheManager.getPreloadFlags().clear();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
