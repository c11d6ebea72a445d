/*
 * Supplies a Kotlin Function0 singleton that creates the CouponApi service through ApiClient, so
 * it can serve as the initializer of a lazy property.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.viewmodel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.violationqueryverycool.api.CouponApi;

import com.dratetia.support.http.ApiClient;

final class ViolationApiFactory extends Lambda implements Function0 {
   public static final ViolationApiFactory INSTANCE;

   @Override
   public Object invoke() {
      // Delegates to create, which exposes the typed factory through the untyped Function0 entry
      // point.
      return this.create();
   }

   public final CouponApi create() {
      return ApiClient.createService(CouponApi.class);
   }

   ViolationApiFactory() {
      super(0);
   }

   static {
      INSTANCE = new ViolationApiFactory();
   }
}
