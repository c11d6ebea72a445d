/*
 * Redirects requests whose host was registered by ApiClient.createService. It looks up the host's
 * ApiResponse; if that names a host key, the URL stored in HomeServiceSceneColor.rewriteUrls for
 * the key, or for "*" when the key has none, replaces scheme, host and port while path and query
 * stay. Otherwise a non-empty rewriteHost replaces the host alone.
 */
package com.dratetia.support.http;

import android.text.TextUtils;

import com.dratetia.support.clutils.util.StringUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("WeakerAccess")
class HostRewriteInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String scheme = request.url().scheme();
        String host = request.url().host();

        ApiResponse response = HomeServiceSceneColor.hostConfigs.get(host);
        if (response != null) {
            HttpUrl destUrl = null;
            if (StringUtils.isNotEmpty(response.getHost())) {
                // The read lock is released in finally, so a failing lookup cannot leave it held.
                ApiClient.cacheLock.readLock().lock();
                try {
                    String hostKey = response.getHost();
                    destUrl = HomeServiceSceneColor.rewriteUrls.get(hostKey);
                    if (destUrl == null) {
                        // "*" points every host at one server (the backend setting)
                        destUrl = HomeServiceSceneColor.rewriteUrls.get("*");
                    }
                } finally {
                    ApiClient.cacheLock.readLock().unlock();
                }
            }
            // A target matching the request's host and scheme counts as no target, so the
            // rewriteHost branch is tried instead; unregistered hosts go out unchanged.
            if (destUrl != null && !(destUrl.host().equals(host) && destUrl.scheme().equals(scheme))) {
                HttpUrl newUrl = request.url().newBuilder()
                        .scheme(destUrl.scheme())
                        .host(destUrl.host())
                        .port(destUrl.port())
                        .build();
                Request newRequest = request.newBuilder().url(newUrl).build();
                return chain.proceed(newRequest);
            } else if (!TextUtils.isEmpty(response.getRewriteHost())) {
                String newHost = response.getRewriteHost();
                HttpUrl newUrl = request.url().newBuilder().host(newHost).build();
                Request newRequest = request.newBuilder().url(newUrl).build();
                return chain.proceed(newRequest);
            }
        }
        return chain.proceed(request);
    }
}
