package com.dratetia.support.clad.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一条展示、点击或下载的上报请求
 */
public class TrackingRequest implements Runnable {

    private final OkHttpClient httpClient;
    private final String userAgent;
    private final String url;
    final Context context;

    public TrackingRequest(OkHttpClient httpClient, String userAgent, String url, Context context) {
        this.httpClient = httpClient;
        this.userAgent = userAgent;
        this.url = url;
        this.context = context;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (!TextUtils.isEmpty(userAgent)) {
            builder.header("User-Agent", userAgent);
        }
        try (Response response = httpClient.newCall(builder.build()).execute()) {
            Log.d("AdTracker", "track " + url + ": " + response.code());
        } catch (Exception e) {
            Log.w("AdTracker", "track failed: " + url, e);
        }
    }
}
