package cn.branonex.violationqueryverycool.repository;

import cn.branonex.violationqueryverycool.api.DratetiaApi;

import com.dratetia.support.http.ApiClient;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the DratetiaApi service for ForumVideoRepository's lazy field. It is a stateless singleton used
 * only as the Lazy initializer.
 */
final class ForumVideoApiProvider extends Lambda implements Function0 {
   public static final ForumVideoApiProvider INSTANCE = new ForumVideoApiProvider();
   
   @Override
   public Object invoke() {
      return this.create();
   }
   
   public final DratetiaApi create() {
      return ApiClient.createService(DratetiaApi.class);
   }
   
   ForumVideoApiProvider() {
      super(0);
   }
}
