package com.dratetia.libraries.login.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;
import com.dratetia.support.image.UrlLoaderModel;

import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 通过 OkHttp 加载 url 的 Glide 加载器，可选地把原始响应交给回调
 *
 * Glide 4 picks a loader by the model's type, so a request names this loader through the model
 * that {@link #load(Context, String)} gives: the url together with the loader.
 */
public final class UrlStreamLoader implements ModelLoader<String, InputStream> {
    public ResponseCallback responseCallback;

    public interface ResponseCallback {
        void onResponse(Response response);
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull final String url, int width, int height, @NonNull Options options) {
        // A new fetcher is built per request; the callback field is read when loadData runs, not
        // when the fetcher is created.
        // The url alone is the cache key, so width and height do not split cache entries.
        return new LoadData<>(new ObjectKey(url), new DataFetcher<InputStream>() {

            private Response response;

            @Override
            public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
                try {
                    // A fresh client per load, so no connection pool or settings are shared between
                    // image requests.
                    OkHttpClient client = new OkHttpClient.Builder().build();
                    final Request request = new Request.Builder().url(url).build();
                    response = client.newCall(request).execute();
                    // The callback sees the response before its body is read; consuming the body there
                    // leaves nothing for Glide to decode.
                    if (responseCallback != null) {
                        responseCallback.onResponse(response);
                    }
                    ResponseBody responseBody = response.body();
                    InputStream inputStream = responseBody == null ? null : responseBody.byteStream();
                    // A missing body or an error status fails the load instead of handing Glide a null
                    // stream or an error page.
                    if (inputStream == null || !response.isSuccessful()) throw new Exception("request fail");
                    callback.onDataReady(inputStream);
                } catch (Exception e) {
                    callback.onLoadFailed(e);
                }
            }

            @Override
            public void cancel() {

            }

            @Override
            public void cleanup() {
                if (response != null && response.body() != null) {
                    response.body().close();
                }
            }

            @NonNull
            @Override
            public Class<InputStream> getDataClass() {
                return InputStream.class;
            }

            @NonNull
            @Override
            public DataSource getDataSource() {
                return DataSource.REMOTE;
            }
        });
    }

    @Override
    public boolean handles(@NonNull String url) {
        return true;
    }

    public final UrlStreamLoader setResponseCallback(ResponseCallback loaderBack) {
        this.responseCallback = loaderBack;
        return this;
    }

    /** The model to hand to Glide's load for url, loaded through this loader. */
    public final UrlLoaderModel load(Context context, String url) {
        return UrlLoaderModel.of(context, this, url);
    }
}
