/*
 * Glide stream loader that fetches a URL string with OkHttp. Each fetch runs a synchronous call on
 * a newly built client and reports the raw Response to the optional listener. It then returns the
 * body's byte stream, which cleanup closes afterwards. Cancel has no effect, so a started call
 * runs to completion.
 */
package cn.branonex.violationqueryverycool.extra.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpLoader implements StreamModelLoader<String> {
   private OkHttpLoader.ResponseListener listener;

   @Override
   public DataFetcher<InputStream> getResourceFetcher(final String model, int width, int height) {
      return new DataFetcher<InputStream>() {
         private Response response;

         @Override
         public InputStream loadData(Priority priority) throws Exception {
            response = (new OkHttpClient.Builder()).build().newCall((new Request.Builder()).url(model).build()).execute();
            // The listener sees the response before Glide reads the body, so reading the body
            // there would leave Glide an exhausted stream.
            if(OkHttpLoader.this.listener != null) {
               OkHttpLoader.this.listener.onResponse(response);
            }

            // The stream is returned whatever the status code, and cleanup closes the body.
            return response.body().byteStream();
         }

         @Override
         public String getId() {
            return model;
         }

         @Override
         public void cleanup() {
            // Response is still null when loadData failed before execute returned, so nothing is
            // closed then.
            if(response != null) {
               response.body().close();
            }
         }

         @Override
         public void cancel() {
         }
      };
   }

   /**
    * Returns this for chaining; the one listener field is read by every fetcher this loader
    * creates, including ones already built.
    */
   public OkHttpLoader setResponseListener(OkHttpLoader.ResponseListener listener) {
      this.listener = listener;
      return this;
   }


   public interface ResponseListener {
      void onResponse(Response response);
   }
}
