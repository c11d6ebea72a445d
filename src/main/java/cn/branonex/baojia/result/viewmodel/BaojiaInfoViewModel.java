/*
 * Loads the video list for a model and exposes it through one LiveData holder. fetchInfo enqueues
 * a call on a CarApi that InfoApiProvider creates lazily, and returns the holder at once. The
 * callback later posts the unwrapped data field, or null on failure, on a missing response or on a
 * null body.
 */
package cn.branonex.baojia.result.viewmodel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.ApiResult;
import cn.branonex.baojia.model.VideoMainModel;
import cn.branonex.baojia.result.ResultBase;

public final class BaojiaInfoViewModel extends ResultBase {
   static final KProperty[] delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaojiaInfoViewModel.class), "baojiaApi", "getBaojiaApi()Lcn/branonex/baojia/api/CarApi;"))};
   /**
    * The CarApi is built only when fetchInfo first calls getBaojiaApi, then kept for the life of
    * this instance.
    */
   private final Lazy apiLazy = LazyKt.lazy(InfoApiProvider.INSTANCE);
   private final MutableLiveData<VideoMainModel> infoLiveData = new MutableLiveData<>();

   /**
    * Returns infoLiveData before the request completes, so callers must observe it rather than
    * read its value right away.
    */
   public final LiveData<VideoMainModel> fetchInfo(String modelId) {
      this.getBaojiaApi().getVideoLists(modelId).enqueue((Callback<ApiResult<VideoMainModel>>)(new Callback<ApiResult<VideoMainModel>>() {
         @Override
         public void onFailure(Call<ApiResult<VideoMainModel>> call, Throwable t) {
        	 // Failure overwrites any previously loaded list with null.
        	 BaojiaInfoViewModel.this.infoLiveData.setValue((VideoMainModel)null);
         }

         @Override
         public void onResponse(Call<ApiResult<VideoMainModel>> call, Response<ApiResult<VideoMainModel>> response) {
            MutableLiveData<VideoMainModel> liveData = BaojiaInfoViewModel.this.infoLiveData;
            ApiResult result;
            VideoMainModel data;
            // A null response or null body, which includes any non-successful HTTP status, skips
            // the unwrap and posts null below.
            if (response != null) {
               result = (ApiResult)response.body();
               if (result != null) {
                  data = (VideoMainModel)result.data;
                  liveData.setValue(data);
                  return;
               }
            }

            data = null;
            liveData.setValue(data);
         }
      }));
      return this.infoLiveData;
   }

   /**
    * First access runs InfoApiProvider; later accesses return the cached CarApi.
    */
   private final CarApi getBaojiaApi() {
      Lazy lazy = this.apiLazy;
      KProperty property = delegatedProperties[0];
      return (CarApi)lazy.getValue();
   }

}
