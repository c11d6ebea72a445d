package cn.branonex.violationqueryverycool.extra.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.IOException;
import java.io.InputStream;

// Loader whose fetches always fail with an IOException.
public class ThrowingStreamLoader implements StreamModelLoader<String> {
   /**
    * Glide may use the id as its cache key, so it is the model string unchanged.
    */
   @Override
   public DataFetcher<InputStream> getResourceFetcher(final String model, int width, int height) {
      return new DataFetcher<InputStream>() {
         @Override
         public InputStream loadData(Priority priority) throws Exception {
            // Every load fails, which sends Glide to its error handling for any model.
            throw new IOException();
         }

         @Override
         public String getId() {
            return model;
         }

         @Override
         public void cleanup() {
         }

         @Override
         public void cancel() {
         }
      };
   }
}
