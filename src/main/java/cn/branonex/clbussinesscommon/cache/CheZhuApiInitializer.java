/*
 * Supplies the ApiCheZhu service from ApiClient as a no-argument function; BusinessRepository
 * hands the shared instance to a lazy delegate, so the service is built on its first fetch.
 */
package cn.branonex.clbussinesscommon.cache;

import cn.branonex.clbussinesscommon.api.ApiCheZhu;
import com.dratetia.support.http.ApiClient;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CheZhuApiInitializer extends Lambda implements Function0 {
   public static final CheZhuApiInitializer INSTANCE = new CheZhuApiInitializer();

   public Object invoke() {
      return this.createApi();
   }

   public final ApiCheZhu createApi() {
      return (ApiCheZhu)ApiClient.createService(ApiCheZhu.class);
   }

   CheZhuApiInitializer() {
      super(0);
   }
}
