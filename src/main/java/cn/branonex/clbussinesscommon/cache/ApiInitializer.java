/*
 * Supplies the ApiCity service from ApiClient as a no-argument function; CityRepository hands the
 * shared instance to a lazy delegate, so the service is built on first use.
 */
package cn.branonex.clbussinesscommon.cache;

import cn.branonex.clbussinesscommon.api.ApiCity;
import com.dratetia.support.http.ApiClient;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ApiInitializer extends Lambda implements Function0 {
   public static final ApiInitializer INSTANCE = new ApiInitializer();

   public Object invoke() {
      return this.createApi();
   }

   public final ApiCity createApi() {
      return (ApiCity)ApiClient.createService(ApiCity.class);
   }

   ApiInitializer() {
      super(0);
   }
}
