package com.dratetia.libraries.login.loader;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 通过 OkHttp 加载 url 的 Glide 加载器，可选地把原始响应交给回调
 */
public final class UrlStreamLoader implements StreamModelLoader<String> {
    private ResponseCallback responseCallback;

    public interface ResponseCallback {
        void onResponse(Response response);
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(String url, int width, int height) {
        // A new fetcher is built per request; the callback field is read when loadData runs, not
        // when the fetcher is created.
        return new DataFetcher<InputStream>() {

            @Override
            public InputStream loadData(Priority priority) throws Exception {
                // A fresh client per load, so no connection pool or settings are shared between
                // image requests.
                OkHttpClient client = new OkHttpClient.Builder().build();
                final Request request = new Request.Builder().url(url).build();
                Response response = client.newCall(request).execute();
                // The callback sees the response before its body is read; consuming the body there
                // leaves nothing for Glide to decode.
                if (responseCallback != null) {
                    responseCallback.onResponse(response);
                }
                ResponseBody responseBody = response.body();
                InputStream inputStream = responseBody == null ? null : responseBody.byteStream();
                // A missing body fails the load instead of handing Glide a null stream. The HTTP
                // status is not checked here.
                if (inputStream == null) throw new Exception("request fail");
                return inputStream;
            }

            @Override
            public String getId() {
                // The url alone is the cache key, so width and height do not split cache entries.
                return url;
            }

            @Override
            public void cancel() {

            }

            @Override
            public void cleanup() {

            }
        };
    }

    public final UrlStreamLoader setResponseCallback(ResponseCallback loaderBack) {
        this.responseCallback = loaderBack;
        return this;
    }
}
