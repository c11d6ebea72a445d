/*
 * A Glide bitmap transformation that redraws an image with rounded corners at a radius fixed at
 * construction, reusing a pooled bitmap when the pool has one. The disk cache key includes the
 * rounded radius, so images with different radii are cached apart.
 */
package com.dratetia.module.carservice.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 圆角调整类.
 */
public class RoundedCornerTransformation extends BitmapTransformation {

    /**
     * Corner radius in pixels for this instance.
     */
    private float radius;

    public RoundedCornerTransformation(Context context, int dp) {
        super();
        // Converts dp to pixels with the system display density. For example, 4 dp at density 3.0
        // gives a radius of 12 pixels.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
            int outHeight) {
        return roundBitmap(pool, toTransform);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // When the pool has no bitmap of this size to reuse, a new ARGB_8888 bitmap of the source
        // size is created.
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader supplies the source pixels, so filling a rounded rectangle over the full
        // bounds copies the image and leaves the corners transparent.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((getClass().getName() + Math.round(radius)).getBytes(Charset.forName("UTF-8")));
    }
}
