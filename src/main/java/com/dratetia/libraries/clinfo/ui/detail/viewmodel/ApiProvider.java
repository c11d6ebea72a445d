/*
 * A zero-argument Kotlin function that asks ApiClient to create an InfoApi service on every
 * invoke. Its shared instance is handed to LazyKt.lazy in PostRepository.
 */
package com.dratetia.libraries.clinfo.ui.detail.viewmodel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.dratetia.libraries.clinfo.api.InfoApi;
import com.dratetia.support.http.ApiClient;

final class ApiProvider extends Lambda<InfoApi> implements Function0<InfoApi> {
   public static final ApiProvider instance = new ApiProvider();

   @Override
   public InfoApi invoke() {
      return ApiClient.createService(InfoApi.class);
   }

   ApiProvider() {
      // Arity 0 tells the Kotlin Lambda base that invoke takes no arguments.
      super(0);
   }
}
