package com.dratetia.module.usedcartrader.ui.activity;

import android.graphics.BitmapFactory;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs on the UI thread and decodes the response body directly into the captcha ImageView. If the
 * bytes cannot be decoded, decodeStream returns null and the image is cleared.
 */
final class CaptchaImageTask implements Runnable {
   final ResponseBody $body;
   final CaptchaCallback this$0;
   final Response $response;

   @Override
   public final void run() {
      try {
         ReservationActivity.access$getCaptchaImage$p(this.this$0.this$0).setImageBitmap(BitmapFactory.decodeStream(this.$body.byteStream()));
      } finally {
         this.$body.close();
      }
   }

   CaptchaImageTask(ResponseBody body, CaptchaCallback callback, Response response) {
      this.$body = body;
      this.this$0 = callback;
      this.$response = response;
   }
}
