/*
 * Supplies the zero-argument initializer that the price view model's Lazy runs once, building its
 * CarApi through ApiClient.createService.
 */
package cn.branonex.baojia.result.viewmodel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.baojia.api.CarApi;
import com.dratetia.support.http.ApiClient;

final class PriceApiProvider extends Lambda implements Function0 {
   public static final PriceApiProvider INSTANCE = new PriceApiProvider();

   @Override
   public Object invoke() {
      return createApi();
   }

   public final CarApi createApi() {
      return ApiClient.createService(CarApi.class);
   }

   PriceApiProvider() {
      // Passes arity 0 to Kotlin's Lambda, which matches Function0.
      super(0);
   }
}
