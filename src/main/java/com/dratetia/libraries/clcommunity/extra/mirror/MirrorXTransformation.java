/*
 * Mirrors an image left to right as a Glide bitmap transformation. transform takes a pool bitmap
 * of the source's size and config, or creates one, copies the alpha setting and draws the source
 * through a flipping matrix. The cache key, equals and hashCode all rest on one constant id, so
 * every instance counts as the same transformation for caching.
 */
package com.dratetia.libraries.clcommunity.extra.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class MirrorXTransformation extends BitmapTransformation {

    private static final String ID = "MirrorXTransform";

    public MirrorXTransformation(Context context) {
        super();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        if (toTransform == null) {
            return null;
        }

        // A bitmap can report a null config, so ARGB_8888 is the fallback.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        // The output keeps the source's width and height; outWidth and outHeight are not used.
        Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), config);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), config);
        }

        TransformationUtils.setAlpha(toTransform, bitmap);

        // Flip horizontally
        Matrix matrix = new Matrix();
        // Scaling x by -1 sends column x to -x, and the translation by the width shifts it back:
        // with width 100, x 0 lands at 100 and x 99 at 1.
        matrix.setScale(-1, 1);
        matrix.postTranslate(bitmap.getWidth(), 0);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(toTransform, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));

        return bitmap;
    }

    /**
     * This id distinguishes the transformation's cached results; change it if the output changes.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MirrorXTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
