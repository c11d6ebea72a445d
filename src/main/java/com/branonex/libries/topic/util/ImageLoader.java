/*
 * Loads an image into an ImageView with a light grey placeholder and center-crop, first rewriting
 * remote URLs to a square thumbnail size.
 */
package com.branonex.libries.topic.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.image.ImageRequest;

public class ImageLoader {

    public static final Drawable placeholder = new ColorDrawable(0xFFE9E9E9);

    public static void load(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }

        // Only URLs starting with http get a size suffix, sized for 75dp; at a density of 2 that
        // is 150px, which ImageUrls maps to _160_160.jpg.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
            url = ImageUrls.getSizedUrl(imageView.getContext(), url, DensityUtils.dpToPx(75.0F));
        }

        com.dratetia.support.image.ImageLoader.load(imageView.getContext(), new ImageRequest.ImageRequestBuilder()
                .url(url)
                .into(imageView)
                .placeholder(placeholder)
                .centerCrop()
                .build());
    }
}
