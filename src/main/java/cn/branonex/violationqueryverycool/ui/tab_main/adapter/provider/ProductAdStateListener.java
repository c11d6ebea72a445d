/*
 * Follows one ad load for one ad row. It keeps the row's ad view hidden from the start of loading
 * until a success, and hides it again on empty or failed results. It also writes the outcome into
 * the model's notVip flag: true on success, false on empty or failure.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter.provider;

import android.view.View;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.ServiceConfigModel;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.AdStateListener;

public final class ProductAdStateListener implements AdStateListener {
   final ProductAdViewProvider.ViewHolder holder;

   /**
    * The same model object the row is bound to, so the flag written here stays with the item
    * across rebinds.
    */
   final ServiceConfigModel informationFlowAd;

   @Override
   public void onFinished() {
   }

   @Override
   public void onLoadStart() {
      // Hidden until onLoadSuccessful, so the row takes no space while nothing has loaded.
      this.holder.getAdView().setVisibility(View.GONE);
   }

   @Override
   public void onLoadSuccessful() {
      this.informationFlowAd.notVip = true;
      this.holder.getAdView().setVisibility(View.VISIBLE);
   }

   @Override
   public void onLoadEmpty() {
      this.informationFlowAd.notVip = false;
      this.holder.getAdView().setVisibility(View.GONE);
   }

   @Override
   public void onLoadFailed() {
      this.informationFlowAd.notVip = false;
      this.holder.getAdView().setVisibility(View.GONE);
   }

   @Override
   public void onShown(AdData data) {
   }

   @Override
   public void onAdClicked(AdData data) {
   }

   /**
    * Package-private; ProductAdViewProvider creates a new instance for each bind.
    */
   ProductAdStateListener(ServiceConfigModel informationFlowAd, ProductAdViewProvider.ViewHolder holder) {
      this.informationFlowAd = informationFlowAd;
      this.holder = holder;
   }
}
