package cn.branonex.violationqueryverycool.repository;

import cn.branonex.violationqueryverycool.api.HomeApi;

import com.dratetia.support.api.ApiServices;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the HomeApi service for the lazy violationApi field. It is a single stateless instance,
 * so every lazy field can share it.
 */
final class ViolationViewModel$HomeApiProvider extends Lambda implements Function0 {
   public static final ViolationViewModel$HomeApiProvider INSTANCE = new ViolationViewModel$HomeApiProvider();
   
   @Override
   public Object invoke() {
      return this.create();
   }
   
   public final HomeApi create() {
      return ApiServices.getService(HomeApi.class);
   }
   
   ViolationViewModel$HomeApiProvider() {
      super(0);
   }
}
