/*
 * Passes ad load results to a ServiceConfigModel by setting its notVip flag: false when loading
 * fails or returns no ad, and true once an ad is shown. The data callbacks run Kotlin null checks
 * that throw when data is null.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.provider;

import kotlin.jvm.internal.Intrinsics;

import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.ServiceConfigModel;

import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.AdStateListener;

 public final class AdLoadCallback implements AdStateListener {
     /**
      * The model is updated in place, so whoever holds the same instance sees the flag change.
      */
     final ServiceConfigModel model;

     AdLoadCallback(ServiceConfigModel model) {
         this.model = model;
     }

     @Override
     public void onLoadStart() {
     }

     @Override
     public void onLoadFailed() {
         setAdLoaded(false);
     }

     @Override
     public void onLoadSuccessful() {
     }

     @Override
     public void onLoadEmpty() {
         setAdLoaded(false);
     }

     @Override
     public void onShown(AdData data) {
         Intrinsics.checkParameterIsNotNull(data, "data");
         setAdLoaded(true);
     }

     @Override
     public void onFinished() {
     }

     public final void setAdLoaded(boolean loaded){
         model.notVip = loaded;
     }

     @Override
     public void onAdClicked(AdData data) {
         Intrinsics.checkParameterIsNotNull(data, "data");
     }
 }
