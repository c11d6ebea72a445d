package cn.branonex.violationqueryverycool.repository;

import cn.branonex.violationqueryverycool.api.MainApi;

import com.dratetia.support.http.ApiClient;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the MainApi service for the lazy field named valuationApi. It is a stateless singleton
 * used only as the Lazy initializer.
 */
final class ViolationViewModel$MainApiProvider extends Lambda implements Function0 {
   public static final ViolationViewModel$MainApiProvider INSTANCE = new ViolationViewModel$MainApiProvider();
   
   @Override
   public Object invoke() {
      return this.create();
   }
   
   public final MainApi create() {
      return ApiClient.createService(MainApi.class);
   }
   
   ViolationViewModel$MainApiProvider() {
      super(0);
   }
}
