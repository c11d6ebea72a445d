/*
 * Loads city lists for a city id from the ApiCity service and keeps a copy in a CacheStore,
 * exposing both the network route and the cached route as LiveData. fetchCityList sends the cached
 * update time for that id with the request, then stores the returned list and update time under
 * per-id keys. loadCachedCityList reads the stored list back on a background thread. Both the
 * service and the store are created lazily, and cached entries are replaced only by non-empty
 * values.
 */
package cn.branonex.clbussinesscommon.cache;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.clbussinesscommon.api.ApiCity;
import cn.branonex.clbussinesscommon.core.CacheStore;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.clbussinesscommon.model.CLBCCitySelectModel;
import cn.branonex.clbussinesscommon.model.CityResultModel;

import com.dratetia.libraries.clui.multitype.MultiTypeList;

import java.util.Collection;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CityRepository extends BaseRepository {
   static final KProperty[] delegatedProperties;
   public static final CityRepository.Companion Companion = new CityRepository.Companion((DefaultConstructorMarker)null);
   private final Lazy apiDelegate = LazyKt.lazy(ApiInitializer.INSTANCE);
   /**
    * Set in the constructor because it needs the Application; the lazy delegate defers creating
    * the CacheStore until first access.
    */
   private final Lazy cacheDelegate;

   public CityRepository(Application application) {
      super();
      Intrinsics.checkParameterIsNotNull(application, "application");
      this.cacheDelegate = LazyKt.lazy(new CacheInitializer(application));
   }

   /**
    * Keys carry the id as a suffix: for cityId 12 the request sends the value stored under
    * update_time_12, and the reply is cached under city_cache_12 and update_time_12.
    */
   public final LiveData<CityResultModel> fetchCityList(final int cityId) {
      final MutableLiveData<CityResultModel> liveData = new MutableLiveData<>();
      this.getApi().getCityList(cityId, (String)this.getCache().get("update_time_" + cityId, String.class)).enqueue(new Callback<ApiResponse<CityResultModel>>() {
         public void onFailure(Call<ApiResponse<CityResultModel>> call, Throwable t) {
            Intrinsics.checkParameterIsNotNull(call, "call");
            Intrinsics.checkParameterIsNotNull(t, "t");
            // A network failure yields null, so observers cannot tell it apart from a reply
            // without data; setValue is used here, so the callback must run on the main thread.
            liveData.setValue((CityResultModel) null);
         }

         public void onResponse(Call<ApiResponse<CityResultModel>> call, Response<ApiResponse<CityResultModel>> response) {
            Intrinsics.checkParameterIsNotNull(call, "call");
            Intrinsics.checkParameterIsNotNull(response, "response");
            MutableLiveData<CityResultModel> data = liveData;
            ApiResponse apiResponse = (ApiResponse)response.body();
            CityResultModel result = apiResponse != null ? (CityResultModel)apiResponse.getData() : null;
            // Observers get the reply's data before anything is cached, including null when the
            // body or its data is missing.
            data.setValue(result);
            ApiResponse body = (ApiResponse)response.body();
            if(body != null) {
               CityResultModel cityResult = (CityResultModel)body.getData();
               if(cityResult != null) {
                  Collection cityList = (Collection)cityResult.getCityList();
                  boolean isEmpty;
                  if(cityList != null && !cityList.isEmpty()) {
                     isEmpty = false;
                  } else {
                     isEmpty = true;
                  }

                  // An empty or missing city list leaves any earlier cached list in place.
                  if(!isEmpty) {
                     CityRepository.this.cacheOf(CityRepository.this).put("city_cache_" + cityId, cityResult);
                  }

                  CharSequence updateTime = (CharSequence)cityResult.getUpdateTime();
                  if(updateTime != null && updateTime.length() != 0) {
                     isEmpty = false;
                  } else {
                     isEmpty = true;
                  }

                  // The update time is stored only when non-empty, so the last known one is kept
                  // for the next request.
                  if(!isEmpty) {
                     CityRepository.this.cacheOf(CityRepository.this).put("update_time_" + cityId, cityResult.getUpdateTime());
                  }
               }
            }

         }
      });
      return (LiveData)liveData;
   }

   /**
    * Only a non-empty cached list posts a value; when nothing is cached, the returned LiveData
    * never receives one.
    */
   public final LiveData<MultiTypeList> loadCachedCityList(final int cityId) {
      final MutableLiveData<MultiTypeList> liveData = new MutableLiveData<>();
      // The cache read runs on the shared AsyncTask pool, so postValue is needed to hand the
      // result over to the main thread.
      AsyncTask.THREAD_POOL_EXECUTOR.execute((Runnable)(new Runnable() {
         public final void run() {
            boolean isEmpty;
            Collection cachedList;
            CityResultModel cityResult = (CityResultModel)CityRepository.this.cacheOf(CityRepository.this).get("city_cache_" + cityId, CityResultModel.class);
            if(cityResult != null) {
               cachedList = (Collection)cityResult.getCityList();
            } else {
               cachedList = null;
            }

            Collection collection = cachedList;
            if(collection != null && !collection.isEmpty()) {
               isEmpty = false;
            } else {
               isEmpty = true;
            }

            if(!isEmpty) {
               MultiTypeList items = new MultiTypeList();
               if(cityResult == null) {
                  Intrinsics.throwNpe();
               }

               List<CLBCCitySelectModel> cityList = cityResult.getCityList();
               if(cityList == null) {
                  Intrinsics.throwNpe();
               }

               items.addAll((Collection)cityList);
               liveData.postValue(items);
            }

         }
      }));
      return (LiveData)liveData;
   }

   private final ApiCity getApi() {
      Lazy lazy = this.apiDelegate;
      KProperty property = delegatedProperties[0];
      return (ApiCity)lazy.getValue();
   }

   /**
    * Kotlin's default lazy is synchronized, so a first access that races between the caller's
    * thread and the pool thread still creates one CacheStore.
    */
   private final CacheStore getCache() {
      Lazy lazy = this.cacheDelegate;
      KProperty property = delegatedProperties[1];
      return (CacheStore)lazy.getValue();
   }

   /**
    * Static accessor that the anonymous callback and runnable use to reach the private cache
    * getter.
    */
   public static final CacheStore cacheOf(CityRepository repository) {
      return repository.getCache();
   }

   static {
      KProperty[] properties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CityRepository.class), "api", "getApi()Lcn/branonex/clbussinesscommon/api/ApiNewCar;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CityRepository.class), "cache", "getCache()Lcn/branonex/clbussinesscommon/utils/CLBCCacheUtils;"))};
      delegatedProperties = properties;
   }

   /**
    * Companion object with no members; the constructor taking the marker only forwards to the
    * private one.
    */
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
