/*
 * A Glide model loader that fetches any string model over OkHttp, adding a User-Agent header when
 * one is given, and hands the response body stream to Glide. buildLoadData keys the cache by the
 * URL string and returns a fetcher. The fetcher's loadData makes the call synchronously on its
 * calling thread and always reports data as ready.
 */
package com.dratetia.support.ad.utils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;
import com.dratetia.support.ad.net.AdHttpClient;

import org.jetbrains.annotations.NotNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * 设置自定义UA的Glide加载图片地址
 */
public final class UserAgentUrlLoader implements ModelLoader<String, InputStream> {

    @NotNull
    private final String userAgent;

    public UserAgentUrlLoader(@NotNull String ua) {
        Intrinsics.checkNotNullParameter(ua, "");
        this.userAgent = ua;
    }

    @Override
    public boolean handles(@NotNull String model) {
        // Claims every string model, so Glide routes all string loads to this loader once it is
        // registered.
        return true;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NotNull final String model, int width, int height, @NotNull Options options) {

        Intrinsics.checkNotNullParameter(model, "model");

        // The cache key is the URL alone, so images fetched with different user agents share cache
        // entries.
        return new LoadData<>(new ObjectKey(model), new DataFetcher<InputStream>() {


            @Override
            public Class<InputStream> getDataClass() {
                return InputStream.class;
            }

            @Override
            public DataSource getDataSource() {
                return DataSource.REMOTE;
            }


            @Override
            public void loadData(@NotNull Priority priority, @NotNull DataCallback<? super InputStream> callback) {

                Request.Builder builder = (new Request.Builder()).url(model);
                if (!StringsKt.isBlank(userAgent)) {
                    builder.addHeader("User-Agent", userAgent);
                }

                InputStream inputStream = null;

                try {
                    // execute blocks until the response arrives. HTTP error statuses do not throw,
                    // so an error response body is delivered like a normal one.
                    ResponseBody body = AdHttpClient.INSTANCE.getClient()
                            .newCall(builder.build())
                            .execute().body();
                    inputStream = body != null ? body.byteStream() : null;
                } catch (Throwable e) {
                    inputStream = null;
                }

                // After any exception or a missing body, a one-byte stream is delivered instead.
                // This means onDataReady is always called and onLoadFailed never is, and Glide is
                // left to fail when it decodes those bytes.
                inputStream = inputStream == null ? (InputStream) (new ByteArrayInputStream(new byte[1])) : inputStream;

                callback.onDataReady(inputStream);
            }

            @Override
            public void cleanup() {
            }

            @Override
            public void cancel() {
            }


        });
    }



}
