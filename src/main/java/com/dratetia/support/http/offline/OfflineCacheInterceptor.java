package com.dratetia.support.http.offline;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Answers a GET that fails on the network with the body stored for its URL, if any. */
public class OfflineCacheInterceptor implements Interceptor {

    private final OfflineCacheStore store;

    public OfflineCacheInterceptor(OfflineCacheStore store) {
        this.store = store;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            return chain.proceed(request);
        } catch (IOException e) {
            byte[] body = "GET".equals(request.method()) ? store.getBody(request.url().toString()) : null;
            if (body == null) {
                throw e;
            }
            return new Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(200)
                    .message("offline")
                    .body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), body))
                    .build();
        }
    }
}
