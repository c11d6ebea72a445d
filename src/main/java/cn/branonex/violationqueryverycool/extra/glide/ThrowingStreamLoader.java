package cn.branonex.violationqueryverycool.extra.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;
import com.dratetia.support.image.UrlLoaderModel;

import java.io.IOException;
import java.io.InputStream;

// Loader whose fetches always fail with an IOException.
public class ThrowingStreamLoader implements ModelLoader<String, InputStream> {
   /**
    * Glide uses the key as its cache key, so it is the model string unchanged.
    */
   @Override
   public LoadData<InputStream> buildLoadData(@NonNull final String model, int width, int height, @NonNull Options options) {
      return new LoadData<>(new ObjectKey(model), new DataFetcher<InputStream>() {
         @Override
         public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            // Every load fails, which sends Glide to its error handling for any model.
            callback.onLoadFailed(new IOException());
         }

         @NonNull
         @Override
         public Class<InputStream> getDataClass() {
            return InputStream.class;
         }

         @NonNull
         @Override
         public DataSource getDataSource() {
            return DataSource.LOCAL;
         }

         @Override
         public void cleanup() {
         }

         @Override
         public void cancel() {
         }
      });
   }

   @Override
   public boolean handles(@NonNull String model) {
      return true;
   }

   /** The model to hand to Glide's load for url, loaded through this loader. */
   public final UrlLoaderModel load(Context context, String url) {
      return UrlLoaderModel.of(context, this, url);
   }
}
