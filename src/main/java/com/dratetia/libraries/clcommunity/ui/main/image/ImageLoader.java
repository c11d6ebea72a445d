/*
 * Loads an image URL into an ImageView through one of three static overloads. A SimpleDraweeView
 * is given the URI directly. Any other view gets a request from the support ImageLoader with the
 * placeholder and a light grey background. The overloads differ in resizing, caching and corner
 * rounding.
 */
package com.dratetia.libraries.clcommunity.ui.main.image;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.dratetia.libraries.clcommunity.utils.GifChecker;
import com.dratetia.libraries.clcommunity.utils.ImageUrlUtils;
import com.branonex.libries.topic.util.UrlUtils;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.image.ImageSource;
import com.facebook.drawee.view.SimpleDraweeView;

public class ImageLoader {

    /**
     * iconSize is the shown size in pixels, used to ask for a square image of that size.
     */
    public static void load(String src, ImageView iv, float iconSize, int placeholder) {
        // Remote non-GIF images are requested in the size they are shown in
        if (UrlUtils.isHttpUrl(src) && !GifChecker.isGif(src)) {
            // The size is truncated: an iconSize of 48.7 requests a 48 pixel square. GIFs and
            // non-HTTP sources keep their URL as is.
            src = ImageUrlUtils.getUrlForSquare(iv.getContext(), src, (int) iconSize);
        }
        // Drawee views skip the request builder, so placeholder, background and cache settings do
        // not apply to them; the resized URL does.
        if (iv instanceof SimpleDraweeView) {
            ((SimpleDraweeView) iv).setImageURI(src);
        } else {
            com.dratetia.support.image.ImageLoader.load(iv.getContext(),
                    new ImageRequest.ImageRequestBuilder().target(iv).url(src)
                            .setSource(GifChecker.isGif(src) ? ImageSource.SOURCE : ImageSource.RESULT)
                            .enableCache().enableProgressive()
                            .placeholder(placeholder)
                            .background(new ColorDrawable(0xFFE9E9E9))
                            .build());
        }
    }

    public static void load(String src, ImageView iv, int placeholder) {
        // Same as the sized overload but with no URL rewriting and no source option.
        if (iv instanceof SimpleDraweeView) {
            ((SimpleDraweeView) iv).setImageURI(src);
        } else {
            com.dratetia.support.image.ImageLoader.load(iv.getContext(),
                    new ImageRequest.ImageRequestBuilder().target(iv).url(src)
                            .enableCache().enableProgressive()
                            .placeholder(placeholder)
                            .background(new ColorDrawable(0xFFE9E9E9))
                            .build());
        }
    }

    /** As the plain overload, with the corners rounded by radius pixels. */
    public static void loadWithRadius(String src, ImageView iv, float radius, int placeholder) {
        // The radius is truncated to whole pixels. This request sets neither cache nor progressive
        // loading, and Drawee views get no rounding from here.
        if (iv instanceof SimpleDraweeView) {
            ((SimpleDraweeView) iv).setImageURI(src);
        } else {
            com.dratetia.support.image.ImageLoader.load(iv.getContext(),
                    new ImageRequest.ImageRequestBuilder().target(iv).url(src).roundCorner((int) radius)
                            .placeholder(placeholder)
                            .background(new ColorDrawable(0xFFE9E9E9))
                            .build());
        }
    }
}
