/*
 * Supplies the UsedCarApi for SellCarRepository's lazy field by asking ApiClient to create a
 * service for that interface; one shared INSTANCE suffices because it holds no state.
 */
package cn.branonex.violationqueryverycool.viewmodel3;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.violationqueryverycool.api.UsedCarApi;

import com.dratetia.support.http.ApiClient;

final class UsedCarApiProvider extends Lambda implements Function0 {
   public static final UsedCarApiProvider INSTANCE = new UsedCarApiProvider();

   @Override
   public Object invoke() {
      return this.createApi();
   }

   public final UsedCarApi createApi() {
      return (UsedCarApi)ApiClient.createService(UsedCarApi.class);
   }

   UsedCarApiProvider() {
      // Arity 0 tells the Kotlin Lambda base that invoke takes no arguments.
      super(0);
   }
}
