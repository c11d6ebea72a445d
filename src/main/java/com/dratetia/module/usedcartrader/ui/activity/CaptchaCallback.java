package com.dratetia.module.usedcartrader.ui.activity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.dratetia.module.usedcartrader.model.ImageCode;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Handles the captcha image download on an OkHttp background thread. It decodes the image there,
 * hands it to the UI thread and stores the matching ticket and code on the activity.
 */
public final class CaptchaCallback implements Callback {
   final ImageCode imageCode;
   final ReservationActivity activity;

   CaptchaCallback(ImageCode imageCode, ReservationActivity activity) {
      this.imageCode = imageCode;
      this.activity = activity;
   }

   @Override
   public void onResponse(Call call, Response response) {
      Intrinsics.checkNotNullParameter(call, "call");
      Intrinsics.checkNotNullParameter(response, "response");

      try {
         ResponseBody body = response.body();
         if (body != null) {
            this.activity.runOnUiThread(new CaptchaImageTask(body, this, response));
            // The ticket is stored only after a body arrives, so a failed download keeps the
            // previous ticket.
            ReservationActivity.setApiTicket(this.activity, this.imageCode.getApi_ticket());
            ReservationActivity activity = this.activity;
            // The image code comes back as the first value of the Set-Cookie header
            String cookie = response.header("Set-Cookie");
            List parts;
            String firstPart;
            String code;
            // Takes the first ';' segment of the header and removes "ImageCode=", for example
            // "ImageCode=ab12; Path=/" gives "ab12". If the header is missing, the code becomes an
            // empty string.
            if (cookie == null || (parts = StringsKt.split(cookie, new String[]{";"}, false, 0)) == null || (firstPart = (String)CollectionsKt.getOrNull(parts, 0)) == null || (code = StringsKt.replace(firstPart, "ImageCode=", "", false)) == null) {
               code = "";
            }

            ReservationActivity.setImageCode(activity, code);
         }
      } catch (Exception e) {
         // Errors are only logged, which can leave the ticket updated while the code is not.
         e.printStackTrace();
      }

   }

   @Override
   public void onFailure(Call call, IOException e) {
      Intrinsics.checkNotNullParameter(call, "call");
      Intrinsics.checkNotNullParameter(e, "e");
   }
}
