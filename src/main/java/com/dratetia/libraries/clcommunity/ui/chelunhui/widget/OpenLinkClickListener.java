/*
 * Click handler for the dialog's confirm button. It puts the link in a Bundle under news_url, asks
 * CourierManager to start the target addressed by host main and path browser, then dismisses the
 * dialog.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.widget;

import android.os.Bundle;
import android.view.View;

import com.dratetia.support.courier.CourierManager;
import com.dratetia.support.courier.CourierRequest;

final class OpenLinkClickListener implements View.OnClickListener {
   OpenLinkClickListener(String link, OperateDialogFragment fragment) {
      this.link = link;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View it) {
      Bundle bundle = new Bundle();
      bundle.putString("news_url", link);
      CourierManager.getInstance().startActivity(fragment.getContext(),
              (new CourierRequest.CourierRequestBuilder()).host("main").path("browser").extras(bundle).build());
      // Dismissing with state loss allowed avoids the exception a plain dismiss throws if the
      // click lands after state was saved.
      fragment.dismissAllowingStateLoss();
   }

   final String link;
   final OperateDialogFragment fragment;
}
