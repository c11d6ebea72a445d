package com.dratetia.support.http.cache;

import java.util.concurrent.ExecutorService;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** A call factory whose calls go through the shared HTTP cache on the given executor. */
public class CachingCallFactory implements Call.Factory {

    private final OkHttpClient client;
    private final String[] ignoredParams;

    public CachingCallFactory(Cache cache, CallEventListener listener, ExecutorService executor,
                              String[] ignoredParams) {
        this.ignoredParams = ignoredParams;
        this.client = new OkHttpClient.Builder()
                .cache(cache)
                .dispatcher(new Dispatcher(executor))
                .addInterceptor(new CacheInterceptor(cache, ignoredParams))
                .build();
    }

    @Override
    public Call newCall(Request request) {
        return client.newCall(request);
    }
}
