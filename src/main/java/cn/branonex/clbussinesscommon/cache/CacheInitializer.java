/*
 * Builds a CacheStore from the given Application, passed as its Context, when invoked;
 * CityRepository wraps it in a lazy delegate so the store is created only on first cache access.
 */
package cn.branonex.clbussinesscommon.cache;

import android.app.Application;
import android.content.Context;

import cn.branonex.clbussinesscommon.core.CacheStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CacheInitializer extends Lambda implements Function0 {
   final Application application;

   public Object invoke() {
      return this.createCache();
   }

   public final CacheStore createCache() {
      return new CacheStore((Context)this.application);
   }

   CacheInitializer(Application application) {
      super(0);
      this.application = application;
   }
}
