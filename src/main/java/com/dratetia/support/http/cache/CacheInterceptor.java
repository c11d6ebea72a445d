package com.dratetia.support.http.cache;

import java.io.IOException;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * First of ApiClient's interceptors: a request that asks for a cached answer only
 * (Cache-Control: only-if-cached) and that the cache holds no entry for is answered 504 here
 * without reaching the network. The ignored query parameters don't take part in the lookup.
 */
public class CacheInterceptor implements Interceptor {

    private final Cache cache;
    private final String[] ignoredParams;

    public CacheInterceptor(Cache cache, String[] ignoredParams) {
        this.cache = cache;
        this.ignoredParams = ignoredParams;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!request.cacheControl().onlyIfCached() || cached(request.url())) {
            return chain.proceed(request);
        }
        return new Response.Builder().request(request).protocol(okhttp3.Protocol.HTTP_1_1)
                .code(504).message("Unsatisfiable Request (only-if-cached)")
                .body(okhttp3.ResponseBody.create(null, new byte[0])).build();
    }

    private boolean cached(HttpUrl url) throws IOException {
        String key = strip(url);
        java.util.Iterator<String> urls = cache.urls();
        while (urls.hasNext()) {
            HttpUrl stored = HttpUrl.parse(urls.next());
            if (stored != null && key.equals(strip(stored))) {
                return true;
            }
        }
        return false;
    }

    private String strip(HttpUrl url) {
        HttpUrl.Builder builder = url.newBuilder();
        for (String name : ignoredParams) {
            builder.removeAllQueryParameters(name);
        }
        return builder.build().toString();
    }
}
