/*
 * Lazily builds one OkHttpClient with 20-second connect, read and write timeouts and hands the
 * same instance to every caller. The client sits in a static field, so it outlives any loader that
 * uses it.
 */
package com.dratetia.support.webviewcache.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class OkHttpClientProvider {
    private static OkHttpClient mClient;
    public static final OkHttpClientProvider INSTANCE = new OkHttpClientProvider();

    private OkHttpClientProvider() {
    }

    private final void initClient() {
        if (mClient == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder().readTimeout(20L, TimeUnit.SECONDS).writeTimeout(20L, TimeUnit.SECONDS).connectTimeout(20L, TimeUnit.SECONDS).build();
            mClient = okHttpClient;
        }
    }

    public final OkHttpClient getClient() {
        // The null check runs on each call, so the client is built on first use and reused
        // afterwards.
        initClient();
        OkHttpClient client = mClient;
        return client;
    }
}
