/*
 * Lazy initializer that builds the MainApi service through ApiClient; its single stateless
 * INSTANCE lets the valuationApi field in CarValuationRepository create the service on first
 * access.
 */
package cn.branonex.violationqueryverycool.repository;

import cn.branonex.violationqueryverycool.api.MainApi;

import com.dratetia.support.http.ApiClient;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MainApiProvider extends Lambda implements Function0 {
   public static final MainApiProvider INSTANCE = new MainApiProvider();
   
   @Override
   public Object invoke() {
      return this.create();
   }
   
   public final MainApi create() {
      return ApiClient.createService(MainApi.class);
   }
   
   MainApiProvider() {
      super(0);
   }
}
