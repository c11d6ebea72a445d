/*
 * Glide bitmap transformation that redraws the source with its corners rounded. The radius is
 * given in dp and converted to pixels with the system display density. The result is an ARGB_8888
 * bitmap of the source's size. An id built from the class name and rounded radius feeds the disk
 * cache key, so transforms with different radii are cached apart.
 */
package cn.branonex.violationqueryverycool.extra.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransform extends BitmapTransformation {
   /**
    * The radius belongs to each instance, and getId for each instance reflects its own value.
    */
   private float radius = 0.0F;

   public RoundedCornersTransform(Context context) {
      // The default radius is 4 dp.
      this(context, 4);
   }

   public RoundedCornersTransform(Context context, int dp) {
      super();
      // Example: density 3.0 and dp 4 give a 12 px radius; the density comes from system
      // resources, and the context is not read.
      radius = Resources.getSystem().getDisplayMetrics().density * (float)dp;
   }

   @Override
   protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
      // outWidth and outHeight are ignored: the result keeps the source's dimensions, and a null
      // source yields null.
      return roundBitmap(pool, toTransform);
   }

   private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
      Bitmap target;
      if(source == null) {
         target = null;
      } else {
         // ARGB_8888 is requested whatever the source's own format.
         target = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
         if(target == null) {
            target = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
         }

         Canvas canvas = new Canvas(target);
         Paint paint = new Paint();
         // The shader paints source pixels at their own coordinates, so filling a rounded rect
         // over the full source bounds copies the image with its corners cut off.
         paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
         paint.setAntiAlias(true);
         RectF rect = new RectF(0.0F, 0.0F, (float)source.getWidth(), (float)source.getHeight());
         canvas.drawRoundRect(rect, radius, radius, paint);
      }

      return target;
   }

   @Override
   public void updateDiskCacheKey(MessageDigest messageDigest) {
      // Hashing the id keeps bitmaps cached under one radius from being reused for another.
      messageDigest.update(getId().getBytes(Charset.forName("UTF-8")));
   }

   public String getId() {
      StringBuilder append = new StringBuilder();
      // Example: a 12.4 px radius gives the class name followed by 12; radii that round to the
      // same integer share an id and so a cache key.
      return append.append(this.getClass().getName()).append(Math.round(radius)).toString();
   }
}
