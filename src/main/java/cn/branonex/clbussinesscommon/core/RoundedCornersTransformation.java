/*
 * A Glide transformation that redraws a bitmap at its own size with rounded corners. The corner
 * radius is given in dp and turned into pixels once, in the constructor. Its value also goes into
 * the disk cache key, so images rounded with different radii are cached apart.
 */
package cn.branonex.clbussinesscommon.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 圆角
 */

public class RoundedCornersTransformation extends BitmapTransformation {

    private float radius;

    public RoundedCornersTransformation(Context context, int radiusDp) {
        super();
        // Uses the system display density: 8 dp at density 3.0 gives a radius of 24 px.
        this.radius = radiusDp * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull
                              Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not passed on; the result keeps the source size.
        return roundCorners(pool, toTransform);
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // Reuses a bitmap of the same size from Glide's pool when one is there; otherwise a new
        // one is made below.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP together with a rectangle the size of the source draws the image one to one,
        // unscaled; only the corners outside the rounded path stay empty.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectf = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectf, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the class name plus the radius rounded to whole pixels, so 24.0 px gives the
        // class name followed by "24".
        messageDigest.update((getClass().getName() + Math.round(radius)).getBytes(Charset.forName("UTF-8")));
    }
}
