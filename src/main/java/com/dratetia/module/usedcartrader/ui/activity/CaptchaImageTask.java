package com.dratetia.module.usedcartrader.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Built on the OkHttp background thread, where it reads and decodes the response body; run on the
 * UI thread, it sets the bitmap into the captcha ImageView. If the bytes cannot be decoded,
 * decodeStream returns null and the image is cleared.
 */
final class CaptchaImageTask implements Runnable {
   final ResponseBody body;
   final CaptchaCallback callback;
   final Response response;
   private final Bitmap bitmap;

   @Override
   public final void run() {
      ReservationActivity.getCaptchaImage(this.callback.activity).setImageBitmap(this.bitmap);
   }

   CaptchaImageTask(ResponseBody body, CaptchaCallback callback, Response response) {
      this.body = body;
      this.callback = callback;
      this.response = response;
      try {
         this.bitmap = BitmapFactory.decodeStream(body.byteStream());
      } finally {
         body.close();
      }
   }
}
