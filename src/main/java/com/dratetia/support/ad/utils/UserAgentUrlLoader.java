package com.dratetia.support.ad.utils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.dratetia.support.ad.net.ClientHolder;

import org.jetbrains.annotations.NotNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * 设置自定义UA的Glide加载图片地址
 */
public final class UserAgentUrlLoader implements StreamModelLoader<String> {

    @NotNull
    private final String userAgent;

    public UserAgentUrlLoader(@NotNull String ua) {
        Intrinsics.checkNotNullParameter(ua, "");
        this.userAgent = ua;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(@NotNull final String model, int width, int height) {

        Intrinsics.checkNotNullParameter(model, "model");

        return (DataFetcher<InputStream>) (new DataFetcher<InputStream>() {


            @Override
            public String getId() {
                return model;
            }


            @Override
            public InputStream loadData(Priority priority) {

                Request.Builder builder = (new Request.Builder()).url(model);
                if (!StringsKt.isBlank(userAgent)) {
                    builder.addHeader("User-Agent", userAgent);
                }

                InputStream inputStream = (InputStream) null;

                try {
                    ResponseBody body = ClientHolder.INSTANCE.getClient()
                            .newCall(builder.build())
                            .execute().body();
                    inputStream = body != null ? body.byteStream() : null;
                } catch (Throwable e) {
                    inputStream = (InputStream) null;
                }

                inputStream = inputStream == null ? (InputStream) (new ByteArrayInputStream(new byte[1])) : inputStream;

                return inputStream;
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
