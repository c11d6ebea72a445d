/*
 * Glide model loader that fetches an image for a URL through the app's ServiceApi.getLicenseImage
 * Retrofit call. Each load builds a ServiceStreamFetcher keyed by the URL string. The fetcher runs
 * the call synchronously and hands Glide a length-wrapped stream of a successful body, otherwise
 * reporting a failure. The call, body and stream stay in fields so cancel and cleanup can reach
 * them after loadData returns.
 */
package cn.branonex.violationqueryverycool.extra.glide;

import cn.branonex.violationqueryverycool.api.ServiceApi;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.image.UrlLoaderModel;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Glide 4 picks a loader by the model's type, so a request names this loader through the model that
 * {@link #load(Context, String)} gives.
 */
public class OkHttpUrlLoader implements ModelLoader<String, InputStream> {
   @Override
   public LoadData<InputStream> buildLoadData(@NonNull String model, int width, int height, @NonNull Options options) {
      // ObjectKey(model) makes the URL string itself the cache key, so loads of the same URL share
      // cached results.
      return new LoadData<>(new ObjectKey(model), new OkHttpUrlLoader.ServiceStreamFetcher(model));
   }

   @Override
   public boolean handles(@NonNull String model) {
      // Accepts every string model; a request reaches this loader through the model that load
      // returns.
      return true;
   }

   /** The model to hand to Glide's load for url, loaded through this loader. */
   public final UrlLoaderModel load(Context context, String url) {
      return UrlLoaderModel.of(context, this, url);
   }

   private static class ServiceStreamFetcher implements DataFetcher<InputStream> {
      private InputStream stream;
      private ResponseBody body;
      private String url;
      private ServiceApi service;
      private Call<ResponseBody> call;

      ServiceStreamFetcher(String url) {
         // A new service is created for each fetcher, that is for each load.
         this.service = ApiClient.createService(ServiceApi.class);
         this.url = url;
      }

      @Override
      public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
         try {
            // Any exception from the call, and an unsuccessful or bodiless response, ends in
            // onLoadFailed instead of propagating out of loadData.
            InputStream result = loadStream();
            if (result == null) throw new IOException("no image for " + url);
            callback.onDataReady(result);
         } catch (Exception e) {
            callback.onLoadFailed(e);
         }
      }

      private InputStream loadStream() throws Exception {
         Call<ResponseBody> call = this.service.getLicenseImage(this.url);
         // Stored before execute so cancel can stop the call while it is still running.
         this.call = call;
         Response<ResponseBody> response = call.execute();
         // The body is kept even for a failed response so cleanup can close it.
         this.body = response.body();
         if(response.isSuccessful() && this.body != null) {
            long contentLength = this.body.contentLength();
            // The stream is wrapped with the body's declared content length.
            this.stream = ContentLengthInputStream.obtain(this.body.byteStream(), contentLength);
            return this.stream;
         }

         return null;
      }

      @Override
      public void cleanup() {
         try {
            if(this.stream != null) {
               this.stream.close();
            }
         } catch (IOException e) {
            // a failed close is ignored
         }

         if(this.body != null) {
            this.body.close();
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
         if(this.call != null) {
            this.call.cancel();
         }

      }
   }
}
