package cn.branonex.violationqueryverycool.repository;

import cn.branonex.violationqueryverycool.api.HomeApi;

import com.dratetia.support.api.ApiServices;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the HomeApi service for ForumViewModel2's lazy field. It is a stateless singleton used
 * only as the Lazy initializer.
 */
final class ForumViewModel2$HomeApiProvider extends Lambda implements Function0 {
   public static final ForumViewModel2$HomeApiProvider INSTANCE = new ForumViewModel2$HomeApiProvider();
   
   @Override
   public Object invoke() {
      return this.create();
   }
   
   public final HomeApi create() {
      return ApiServices.getService(HomeApi.class);
   }
   
   ForumViewModel2$HomeApiProvider() {
      super(0);
   }
}
