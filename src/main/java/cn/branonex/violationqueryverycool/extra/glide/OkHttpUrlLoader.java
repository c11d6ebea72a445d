package cn.branonex.violationqueryverycool.extra.glide;

import cn.branonex.violationqueryverycool.api.MainApi2;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.dratetia.support.http.ApiClient;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

public class OkHttpUrlLoader implements StreamModelLoader<String> {
   @Override
   public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
      return new OkHttpUrlLoader.ServiceStreamFetcher(model);
   }

   private static class ServiceStreamFetcher implements DataFetcher<InputStream> {
      private InputStream stream;
      private ResponseBody body;
      private String url;
      private MainApi2 service;
      private Call<ResponseBody> call;

      ServiceStreamFetcher(String url) {
         this.service = ApiClient.createClient(MainApi2.class);
         this.url = url;
      }

      @Override
      public InputStream loadData(Priority priority) throws Exception {
         // The request goes through the API service rather than a plain client, so that client's
         // settings apply to image requests.
         Call<ResponseBody> call = this.service.getLicenseImage(this.url);
         this.call = call;
         Response<ResponseBody> response = call.execute();
         this.body = response.body();
         // An unsuccessful response or a missing body returns null instead of throwing.
         if(response.isSuccessful() && this.body != null) {
            long contentLength = this.body.contentLength();
            // Wrapping with the content length lets a truncated body be noticed when reading.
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

         // The body is closed even when there is no stream, for example after an unsuccessful
         // response.
         if(this.body != null) {
            this.body.close();
         }

      }

      @Override
      public String getId() {
         return this.url;
      }

      /**
       * Glide may call this from another thread while execute blocks; before loadData has run,
       * call is null and this does nothing.
       */
      @Override
      public void cancel() {
         if(this.call != null) {
            this.call.cancel();
         }

      }
   }
}
