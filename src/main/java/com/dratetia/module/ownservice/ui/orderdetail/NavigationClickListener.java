/*
 * Click handler for the shop navigation icon. It starts the map navigation screen with the shop's
 * coordinates, name, address and distance, then logs the tap as a tracking event.
 */
package com.dratetia.module.ownservice.ui.orderdetail;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;

import cn.branonex.clbussinesscommon.core.EventTracker;
import com.dratetia.module.ownservice.model.CLOSOwnerServiceOrderDetailModel;
import com.dratetia.module.ownservice.ui.map.CLOSNavigationMapActivity;

final class NavigationClickListener implements View.OnClickListener {

   final String latitude;

   final String longitude;

   final String shopName;

   final CLOSOwnerServiceOrderDetailModel model;

   NavigationClickListener(String latitude, String longitude, String shopName, CLOSOwnerServiceOrderDetailModel model) {
      this.latitude = latitude;
      this.longitude = longitude;
      this.shopName = shopName;
      this.model = model;
   }

   @Override
   public final void onClick(View view) {
      CLOSNavigationMapActivity.NavigationLauncher launcher = CLOSNavigationMapActivity.launcher;
      Intrinsics.checkExpressionValueIsNotNull(view, "it");
      Context context = view.getContext();
      Intrinsics.checkExpressionValueIsNotNull(context, "it.context");
      // getShop() is read at click time and expected to be non-null, because the detail activity
      // builds this listener only after reading both coordinates from a non-null shop. shopName
      // may still be null or blank.
      launcher.start(context, this.latitude, this.longitude, this.shopName, this.model.getShop().getAddress(), this.model.getShop().getDistance());
      EventTracker.trackEvent(view.getContext(), "CZFW_DDXQ1.0", "订单详情_导航");
   }
}
