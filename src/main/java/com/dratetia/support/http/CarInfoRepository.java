package com.dratetia.support.http;

import com.dratetia.support.http.offline.OfflineCacheStore;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * Run once by ApiClient.init: loads the stored host rewrites into the table that
 * HostRewriteInterceptor reads, under the write lock.
 */
class CarInfoRepository implements Runnable {

    private final int env;
    private final OfflineCacheStore store;
    private final List<Interceptor> interceptors;

    CarInfoRepository(int env, OfflineCacheStore store, List<Interceptor> interceptors) {
        this.env = env;
        this.store = store;
        this.interceptors = interceptors;
    }

    @Override
    public void run() {
        Map<String, String> stored = store.getHostRewrites();
        ApiClient.cacheLock.writeLock().lock();
        try {
            for (Map.Entry<String, String> e : stored.entrySet()) {
                HttpUrl url = HttpUrl.parse(e.getValue());
                if (url != null) {
                    HomeServiceSceneColor.rewriteUrls.put(e.getKey(), url);
                }
            }
        } finally {
            ApiClient.cacheLock.writeLock().unlock();
        }
    }
}
