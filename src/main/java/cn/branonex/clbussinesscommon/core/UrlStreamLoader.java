package cn.branonex.clbussinesscommon.core;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.branonex.clbussinesscommon.api.ApiCity;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;
import com.dratetia.support.image.UrlLoaderModel;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.dratetia.support.http.ApiClient;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Glide model loader that turns a url string into a stream fetched through ApiCity rather than a
 * plain HTTP request; width and height are not used.
 *
 * Glide 4 picks a loader by the model's type, so a request names this loader through the model
 * that {@link #load(Context, String)} gives, as login's UrlStreamLoader does.
 */
public class UrlStreamLoader implements ModelLoader<String, InputStream> {

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull String model, int width, int height, @NonNull Options options) {
        return new LoadData<>(new ObjectKey(model), new UrlStreamFetcher(model));
    }

    @Override
    public boolean handles(@NonNull String model) {
        return true;
    }

    /** The model to hand to Glide's load for url, loaded through this loader. */
    public final UrlLoaderModel load(Context context, String url) {
        return UrlLoaderModel.of(context, this, url);
    }

    /**
     * Fetches the image stream for a url through the API service.
     */
    private static class UrlStreamFetcher implements DataFetcher<InputStream> {

        private String url;
        private InputStream stream;
        private ResponseBody response;

        private ApiCity service = ApiClient.createService(ApiCity.class);

        private Call<ResponseBody> call;

        UrlStreamFetcher(String url) {
            this.url = url;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            try {
                InputStream result = loadStream(priority);
                if (result == null) throw new IOException("no image for " + url);
                callback.onDataReady(result);
            } catch (Exception e) {
                callback.onLoadFailed(e);
            }
        }

        /**
         * Blocking call run on Glide's worker thread. Returns null when the response is
         * unsuccessful or has no body, and the body is kept so cleanup can close it.
         */
        public InputStream loadStream(Priority priority) throws Exception {
            call = service.getLicenseImage(url);
            Response<ResponseBody> resp = call.execute();
            response = resp.body();
            if (resp.isSuccessful() && response != null) {
                long contentLength = response.contentLength();
                // Wraps the body stream with its content length; the result is stored so cleanup
                // can close it.
                return stream = ContentLengthInputStream.obtain(response.byteStream(), contentLength);
            }
            return null;
        }

        @Override
        public void cleanup() {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignored) {
                // Ignored
            }
            if (response != null) {
                response.close();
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

        @Override
        public void cancel() {
            if (call != null) {
                call.cancel();
            }
        }
    }
}
