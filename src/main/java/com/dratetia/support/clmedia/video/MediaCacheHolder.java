/*
 * Keeps one SimpleCache per process for video data, created lazily on the first request and then
 * reused by every player data source. getOrCreateCache uses double-checked locking over a volatile
 * field, so concurrent first calls build at most one instance, which matters because SimpleCache
 * refuses a second instance on the same folder. setCache can replace the instance from outside.
 */
package com.dratetia.support.clmedia.video;

import android.content.Context;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MediaCacheHolder {
    public static final MediaCacheCompanion companion = new MediaCacheCompanion();
    private static volatile SimpleCache cache;
    private static final Map<String, AtomicBoolean> loadingFlags = Collections.synchronizedMap(new HashMap<String, AtomicBoolean>());

    public static final SimpleCache getCache() {
        return cache;
    }

    public static final void setCache(SimpleCache simpleCache) {
        cache = simpleCache;
    }

    public static final class MediaCacheCompanion {
        private MediaCacheCompanion() {
        }

        public final SimpleCache getOrCreateCache(Context context) {
            SimpleCache simpleCache = MediaCacheHolder.getCache();
            if (simpleCache == null) {
                synchronized (MediaCacheHolder.MediaCacheCompanion.this) {
                    // The cache is checked again under the lock, so a thread that waited here
                    // finds the one another thread just built.
                    simpleCache = MediaCacheHolder.getCache();
                    if (simpleCache == null) {
                        // 500 MB LRU cache in the app's cache directory
                        simpleCache = new SimpleCache(new File(context.getCacheDir(), "media"),
                                new LeastRecentlyUsedCacheEvictor(524288000L),
                                new ExoDatabaseProvider(context));
                        MediaCacheHolder.setCache(simpleCache);
                    }
                }
            }

            return simpleCache;
        }
    }
}
