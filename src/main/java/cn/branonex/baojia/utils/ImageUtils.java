/*
 * Loads an image URL into a view through the shared image loader, either with a fresh request
 * builder or with one the caller has preconfigured, which then gets the URL and target set.
 */
package cn.branonex.baojia.utils;

import android.widget.ImageView;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

public final class ImageUtils {

    public static final <T extends ImageView> void loadImage(T imageView, String url) {
        ImageLoader.display(imageView.getContext(),
                (new ImageRequest.ImageRequestBuilder()).url(url).into(imageView).build());
    }

    public static final <T extends ImageView> void loadImage(T imageView, String url, ImageRequest.ImageRequestBuilder builder) {
        ImageLoader.display(imageView.getContext(),
                builder.url(url).into(imageView).build());
    }
}
