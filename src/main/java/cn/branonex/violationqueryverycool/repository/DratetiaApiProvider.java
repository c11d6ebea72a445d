package cn.branonex.violationqueryverycool.repository;

import cn.branonex.violationqueryverycool.api.DratetiaApi;

import com.dratetia.support.http.ApiClient;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Creates the DratetiaApi service for the lazy dratetiaApi field. It is a single stateless instance,
 * so every lazy field can share it.
 */
final class DratetiaApiProvider extends Lambda implements Function0 {
   public static final DratetiaApiProvider INSTANCE = new DratetiaApiProvider();
   
   @Override
   public Object invoke() {
      return this.create();
   }
   
   public final DratetiaApi create() {
      return ApiClient.createService(DratetiaApi.class);
   }
   
   DratetiaApiProvider() {
      super(0);
   }
}
