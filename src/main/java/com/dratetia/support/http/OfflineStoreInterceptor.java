package com.dratetia.support.http;

import com.dratetia.support.http.offline.OfflineCacheStore;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Stores the JSON body of each successful GET, for OfflineCacheInterceptor to serve offline. */
class OfflineStoreInterceptor implements Interceptor {

    private final OfflineCacheStore store;

    OfflineStoreInterceptor(OfflineCacheStore store) {
        this.store = store;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody body = response.body();
        MediaType type = body == null ? null : body.contentType();
        if (!"GET".equals(request.method()) || !response.isSuccessful() || type == null
                || !"json".equals(type.subtype())) {
            return response;
        }
        byte[] bytes = body.bytes();
        store.putBody(request.url().toString(), bytes);
        return response.newBuilder().body(ResponseBody.create(type, bytes)).build();
    }
}
