package cn.branonex.violationqueryverycool.repository;

import cn.branonex.violationqueryverycool.api.CouponApi;

import com.dratetia.support.http.ApiClient;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the CouponApi service for the lazy field named couponApi. It is a stateless singleton used
 * only as the Lazy initializer.
 */
final class CouponApiProvider extends Lambda implements Function0 {
   public static final CouponApiProvider INSTANCE = new CouponApiProvider();
   
   @Override
   public Object invoke() {
      return this.create();
   }
   
   public final CouponApi create() {
      return ApiClient.createService(CouponApi.class);
   }
   
   CouponApiProvider() {
      super(0);
   }
}
