/*
 * Click handler for the evaluation button. It opens the evaluation URL held by the model it was
 * built with, through the app courier module, and then logs the tap as a tracking event.
 */
package com.dratetia.module.ownservice.ui.orderdetail;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import cn.branonex.clbussinesscommon.core.EventTracker;
import com.dratetia.module.ownservice.model.CLOSOrderEvaluateModel;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

final class EvaluateClickListener implements View.OnClickListener {

   final CLOSOrderEvaluateModel model;

   EvaluateClickListener(CLOSOrderEvaluateModel model) {
      this.model = model;
   }

   @Override
   public final void onClick(View view) {
      AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
      Intrinsics.checkExpressionValueIsNotNull(view, "it");
      // The URL is read at click time from the model captured when the button was bound.
      client.openUrl(view.getContext(), this.model.getUrl(), "");
      EventTracker.trackEvent(view.getContext(), "CZFW_DDXQ1.0", "订单详情_去评价");
   }
}
