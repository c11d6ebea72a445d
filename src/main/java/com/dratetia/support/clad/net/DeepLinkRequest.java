package com.dratetia.support.clad.net;

import android.content.Context;

import com.dratetia.support.clad.model.OpenResult;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求广点通应用的点击链接，取回真实下载地址和点击 id，在主线程回调
 */
public class DeepLinkRequest implements Runnable {

    private final OkHttpClient httpClient;
    private final String url;
    final Context context;
    private final DeepLinkOpener.LinkCallback callback;

    public DeepLinkRequest(OkHttpClient httpClient, String url, Context context, DeepLinkOpener.LinkCallback callback) {
        this.httpClient = httpClient;
        this.url = url;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        OpenResult result = null;
        try (Response response = httpClient.newCall(new Request.Builder().url(url).build()).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                result = AdTracker.gson.fromJson(response.body().string(), OpenResult.class);
            }
        } catch (Exception ignore) {
            // 网络或解析失败，按打开失败处理
        }
        final OpenResult.LinkData data = result != null && result.code == 0 ? result.data : null;
        AdTracker.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure();
                }
            }
        });
    }
}
