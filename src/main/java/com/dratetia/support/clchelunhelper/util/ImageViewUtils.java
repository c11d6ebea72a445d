/*
 * Helpers for image views and labels. loadImageWithRatio either hides the view or loads the URL as
 * a bitmap, then sizes the view to a fixed height and a width that keeps the bitmap's aspect
 * ratio, and reports that width through ImageSizeCallback. setLevelText writes a formatted level
 * label into a TextView.
 */
package com.dratetia.support.clchelunhelper.util;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.Locale;

public class ImageViewUtils {

    public static void loadImageWithRatio(ImageView imageView, boolean visible, String url, float
            height, final ImageSizeCallback callback) {
        if (imageView == null) {
            return;
        }
        // An empty URL or visible set to false hides the view with GONE; no load starts, so the
        // callback is never called in that case.
        if (TextUtils.isEmpty(url) || !visible) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            final ImageView finalImageView = imageView;
            com.dratetia.support.image.ImageLoader.display(imageView.getContext(),
                    new com.dratetia.support.image.ImageRequest.ImageRequestBuilder().url(url).
                            asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            // If the library delivers no bitmap, the view keeps its current size
                            // and content and the callback is not called.
                            if (bitmap == null) {
                                return;
                            }
                            // The width scales the fixed height by the bitmap's width-to-height
                            // ratio, then truncates to an int. For example, a 400x200 bitmap at
                            // height 150 gives 2.0 * 150 = 300.
                            int floatWidth = (int) (bitmap.getWidth() / (float) bitmap.getHeight() *
                                    height);
                            // The view must already have layout params. They are edited in place
                            // and then set back so that the view lays itself out again at the new
                            // size.
                            ViewGroup.LayoutParams layoutParams = finalImageView.getLayoutParams();
                            layoutParams.width = floatWidth;
                            layoutParams.height = (int) height;
                            finalImageView.setLayoutParams(layoutParams);
                            finalImageView.setImageBitmap(bitmap);
                            if (callback != null) {
                                callback.onSizeComputed(floatWidth);
                            }
                        }
                    }).placeholder(new ColorDrawable(0xffe9e9e9)).build());
        }
    }

    public static void setLevelText(TextView tv, int level) {
        if (tv == null) {
            return;
        }
        // Formats the level with the default locale after a dot and a space; for example, level 5
        // gives "· 5级".
        tv.setText(String.format(Locale.getDefault(), "· %d" + "级", level));
    }

    /**
     * Receives the width in pixels that was computed for the view after the bitmap has been sized.
     */
    public interface ImageSizeCallback {

        void onSizeComputed(int width);

    }

}
