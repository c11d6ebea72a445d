package com.dratetia.support.http;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

/** Host tables shared by ApiClient, CarInfoRepository and HostRewriteInterceptor. */
final class HomeServiceSceneColor {

    /** Suffixed service host to its settings. */
    static final Map<String, ApiResponse> hostConfigs = new ConcurrentHashMap<>();

    /** Original host to the URL it is rewritten to; written under ApiClient.cacheLock. */
    static final Map<String, HttpUrl> rewriteUrls = new ConcurrentHashMap<>();

    private HomeServiceSceneColor() {
    }
}
