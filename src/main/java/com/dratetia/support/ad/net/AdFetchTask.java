/*
 * Fetches one ad over HTTP on whatever thread runs it and reports the outcome to an
 * AdFetchListener through the handler from AdUtils.getAdMainHandler(). run builds a GET request,
 * parses the JSON body into AdResponse and posts either a ResultDeliverTask or a failure callback.
 * Those callbacks read the listener only when they run, so clearListener stops any result not yet
 * delivered.
 */
package com.dratetia.support.ad.net;

import android.content.Context;

import com.dratetia.support.ad.AdManager;
import com.dratetia.support.ad.model.AdResponse;
import com.dratetia.support.ad.utils.AdRequestHelper;
import com.dratetia.support.ad.utils.AdUtils;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.clutils.util.IoUtils;

import kotlin.text.StringsKt;
import okhttp3.Request;
import okhttp3.Response;

public final class AdFetchTask implements Runnable {

    private final String url;
    private AdFetchListener listener;

    public AdFetchTask(String url, AdFetchListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A blank url does nothing and reports neither success nor failure.
        if (!StringsKt.isBlank(url)) {
            final Response response;
            try {
                String requestUrl = url;
                // Common parameters are added only for URLs AdRequestHelper recognises as its own
                // host; other URLs are sent unchanged.
                if (AdRequestHelper.INSTANCE.isOwnHostUrl(url)) {
                    requestUrl = AdRequestHelper.INSTANCE.addCommonParams(url);
                }
                response = AdHttpClient.INSTANCE.getClient().newCall(
                        new Request.Builder()
                                .url(requestUrl)
                                .addHeader("User-Agent", DeviceInfo
                                        .getUserAgent(
                                                (Context) AdManager.INSTANCE
                                                        .getConfig()
                                                        .getContext()
                                        )
                                )
                                .addHeader("connection", "close")
                                .build()
                ).execute();
                AdResponse adResponse = AdHttpClient.INSTANCE.getGson().fromJson(
                        response.body() != null ? response.body().string() : null,
                        AdResponse.class);
                // A null parse result, as when the body is empty, posts no callback at all;
                // otherwise ret 0 with non-null data counts as success and anything else as
                // failure.
                if (adResponse != null) {
                    if (adResponse.getRet() == 0 && adResponse.getData() != null) {
                        AdUtils.getAdMainHandler().post(new ResultDeliverTask(adResponse, this));
                    } else {
                        AdUtils.getAdMainHandler().post(new Runnable() {
                            @Override
                            public final void run() {
                                AdFetchListener listener = AdFetchTask.getListener(AdFetchTask.this);
                                if (listener != null) {
                                    listener.onFailure();
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Network and parse exceptions are both reported as onFailure on the handler.
                AdUtils.getAdMainHandler().post(new Runnable() {
                    @Override
                    public final void run() {
                        AdFetchListener listener = AdFetchTask.getListener(AdFetchTask.this);
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                });
                return;
            }
            IoUtils.closeQuietly(response);
        }
    }

    /**
     * After this, callbacks already posted find a null listener and do nothing.
     */
    public final void clearListener() {
        this.listener = null;
    }

    /**
     * Static accessor used by ResultDeliverTask and the posted runnables to read the listener at
     * delivery time rather than at posting time.
     */
    public static final AdFetchListener getListener(AdFetchTask task) {
        return task.listener;
    }

}
