/*
 * Shows an image in an ImageView through the shared image library, center-cropped, without
 * animation and with a light grey placeholder. Web addresses are first rewritten by
 * ImageUrlBuilder into a thumbnail address sized for 75dp, so smaller images are fetched; other
 * strings go to the request unchanged.
 */
package com.dratetia.support.clchelunhelper.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.imageurl.ImageUrlBuilder;

import kotlin.text.StringsKt;

public final class ImageLoader {

    /**
     * The constructor is private, so this is the only instance.
     */
    public static final ImageLoader instance = new ImageLoader();

    private static final Drawable placeholderDrawable = new ColorDrawable(0xffe9e9e9);

    private ImageLoader() {
    }

    public final void load(ImageView imageView, String url) {
        // A null view makes the call return silently, with no request sent.
        if (imageView == null) {
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            // The prefix test is case-sensitive because ignoreCase is false, so only strings
            // starting with lowercase "http" are rewritten; null, empty or other strings, such as
            // local paths, pass to the request as they are.
            if (StringsKt.startsWith(url, "http", false) || StringsKt.startsWith(url, "https", false)) {
                url = ImageUrlBuilder.buildThumbUrl(imageView.getContext(), url,
                        DensityUtils.dpToPx(75f));
            }
        }

        com.dratetia.support.image.ImageLoader.display(imageView.getContext(),
                new com.dratetia.support.image.ImageRequest.ImageRequestBuilder()
                        .url(url)
                        .into(imageView)
                        .centerCrop()
                        .placeholder(placeholderDrawable)
                        .dontAnimate()
                        .build());
    }

}
