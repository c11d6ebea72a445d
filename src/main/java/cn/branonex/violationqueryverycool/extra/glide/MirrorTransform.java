/*
 * Glide bitmap transformation that draws the source mirrored left to right into a bitmap of the
 * same size. That bitmap comes from the pool call or, if that gives null, is newly created.
 */
package cn.branonex.violationqueryverycool.extra.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

public class MirrorTransform extends BitmapTransformation {
   public MirrorTransform(Context context) {
      super(context);
   }

   @Override
   protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
      if(toTransform == null) {
         return null;
      } else {
         // Keeps the source's pixel format, falling back to ARGB_8888 when getConfig reports none.
         Bitmap.Config config = toTransform.getConfig() != null?toTransform.getConfig():Bitmap.Config.ARGB_8888;
         Bitmap result = pool.O000000o(toTransform.getWidth(), toTransform.getHeight(), config);
         if(result == null) {
            result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), config);
         }

         // Copies whether the source has alpha onto the result before drawing.
         TransformationUtils.setAlpha(toTransform, result);
         // flips the image horizontally
         Matrix matrix = new Matrix();
         matrix.setScale(-1.0F, 1.0F);
         // Scaling by -1 then shifting by the width maps each x to width - x: with width 100, x =
         // 0 lands at 100 and x = 100 at 0, so the flipped image stays on the canvas.
         matrix.postTranslate((float)result.getWidth(), 0.0F);
         (new Canvas(result)).drawBitmap(toTransform, matrix, new Paint(6));
         return result;
      }
   }

   @Override
   public String getId() {
      return "MirrorXTransform";
   }
}
