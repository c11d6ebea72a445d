package com.dratetia.support.image;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

/**
 * A url together with the Glide loader that fetches it. Glide 4 picks a loader by the model's type,
 * so a request names its own loader (as the old Glide's using(loader) did) by loading this model.
 */
public final class UrlLoaderModel {

    private static boolean registered;

    final ModelLoader<String, InputStream> loader;
    final String url;

    private UrlLoaderModel(ModelLoader<String, InputStream> loader, String url) {
        this.loader = loader;
        this.url = url;
    }

    /** The model to hand to Glide's load for url, loaded through loader. */
    public static UrlLoaderModel of(Context context, ModelLoader<String, InputStream> loader, String url) {
        synchronized (UrlLoaderModel.class) {
            if (!registered) {
                Glide.get(context).getRegistry().prepend(UrlLoaderModel.class, InputStream.class, new Factory());
                registered = true;
            }
        }
        return new UrlLoaderModel(loader, url);
    }

    private static final class Factory implements ModelLoaderFactory<UrlLoaderModel, InputStream>,
            ModelLoader<UrlLoaderModel, InputStream> {
        @NonNull
        @Override
        public ModelLoader<UrlLoaderModel, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return this;
        }

        @Override
        public void teardown() {
        }

        @Override
        public LoadData<InputStream> buildLoadData(@NonNull UrlLoaderModel model, int width, int height,
                                                   @NonNull Options options) {
            return model.loader.buildLoadData(model.url, width, height, options);
        }

        @Override
        public boolean handles(@NonNull UrlLoaderModel model) {
            return true;
        }
    }
}
