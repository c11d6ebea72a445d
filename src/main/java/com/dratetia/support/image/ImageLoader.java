package com.dratetia.support.image;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import jp.wasabeef.glide.transformations.BlurTransformation;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/** Loads an ImageRequest with Glide into its ImageView or target. */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void load(Context context, ImageRequest request) {
        if (context == null || request == null || destroyed(context)) {
            return;
        }
        RequestManager manager = Glide.with(context);
        if (request.asBitmap) {
            into(manager.asBitmap(), request);
        } else {
            into(manager.asDrawable(), request);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void into(RequestBuilder<T> builder, ImageRequest request) {
        builder = builder.load(request.model).apply(options(request));
        if (request.dontAnimate) {
            builder = builder.dontAnimate();
        }
        if (request.imageView != null) {
            if (request.background != null) {
                request.imageView.setBackground(request.background);
            }
            builder.into(request.imageView);
        } else if (request.target != null) {
            builder.into((Target<T>) request.target);
        }
    }

    public static void displayImage(Context context, ImageRequest request) {
        load(context, request);
    }

    public static void display(Context context, ImageRequest request) {
        load(context, request);
    }

    /** Downloads the image to Glide's disk cache and returns its file; blocks, so not on the main thread. */
    public static File loadFile(Context context, ImageRequest request) {
        try {
            return Glide.with(context).downloadOnly().load(request.model).submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    public static File getFile(Context context, ImageRequest request) {
        return loadFile(context, request);
    }

    static RequestOptions options(ImageRequest request) {
        RequestOptions options = new RequestOptions();
        if (request.placeholder != null) {
            options = options.placeholder(request.placeholder);
        } else if (request.placeholderRes != 0) {
            options = options.placeholder(request.placeholderRes);
        }
        if (request.error != null) {
            options = options.error(request.error);
        } else if (request.errorRes != 0) {
            options = options.error(request.errorRes);
        }
        if (request.blur) {
            options = options.transform(new CenterCrop(), new BlurTransformation());
        } else if (request.circle) {
            options = options.transform(new CircleCrop());
        } else if (request.cornerRadius > 0) {
            options = request.centerCrop
                    ? options.transform(new CenterCrop(), new RoundedCorners(request.cornerRadius))
                    : options.transform(new RoundedCorners(request.cornerRadius));
        } else if (request.centerCrop) {
            options = options.centerCrop();
        } else if (request.fitCenter) {
            options = options.fitCenter();
        }
        if (request.source != null) {
            options = options.diskCacheStrategy(request.source == ImageSource.NONE ? DiskCacheStrategy.NONE
                    : request.source == ImageSource.SOURCE ? DiskCacheStrategy.DATA
                    : request.source == ImageSource.RESULT ? DiskCacheStrategy.RESOURCE : DiskCacheStrategy.ALL);
        }
        if (request.skipMemoryCache) {
            options = options.skipMemoryCache(true);
        }
        if (request.decodeFormat != null) {
            options = options.format(request.decodeFormat);
        }
        if (request.width > 0 && request.height > 0) {
            options = options.override(request.width, request.height);
        }
        return options;
    }

    private static boolean destroyed(Context context) {
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}
