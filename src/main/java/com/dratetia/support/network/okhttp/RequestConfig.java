package com.dratetia.support.network.okhttp;

import android.content.Context;

import com.dratetia.support.clutils.util.DeviceInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The headers every request of the app carries (its User-Agent), for OkHttp clients built outside
 * ApiClient, such as the video player's.
 */
public class RequestConfig {

    private final Map<String, String> headers = new LinkedHashMap<>();

    public RequestConfig(Context context) {
        headers.put("User-Agent", DeviceInfo.getUserAgent(context));
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
