/*
 * Loads three kinds of car data over HTTP and exposes each through its own LiveData holder. Each
 * fetch method enqueues an asynchronous call on a CarApi that is created lazily on first use, then
 * returns the holder at once, before any result has arrived. The callbacks unwrap the ApiResult
 * envelope and post only its data field. They post null on transport failure or a missing body, so
 * observers see the same null for an error as for empty data. Repeated calls to one method reuse
 * the same holder, which keeps only the latest posted value.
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
import cn.branonex.baojia.model.MediaGallery;
import cn.branonex.baojia.model.PicCarModel;
import cn.branonex.baojia.model.VrInfoModel;
import cn.branonex.baojia.result.ResultBase;

import java.util.Map;

public final class BaojiaCarViewModel extends ResultBase {
   /**
    * Single-entry Kotlin property reference describing the lazily delegated baojiaApi property
    * that getBaojiaApi reads.
    */
   static final KProperty[] delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaojiaCarViewModel.class), "baojiaApi", "getBaojiaApi()Lcn/branonex/baojia/api/CarApi;"))};
   /**
    * Kotlin's lazy runs CarApiProvider only on the first getValue call, and later calls return
    * that same CarApi for this view model instance.
    */
   private final Lazy apiLazy = LazyKt.lazy(CarApiProvider.INSTANCE);
   /**
    * Each holder below is fed by exactly one fetch method and is also what that method returns, so
    * it holds the value last posted by that method.
    */
   private final MutableLiveData<MediaGallery> detailLiveData = new MutableLiveData<>();
   private final MutableLiveData<VrInfoModel> specLiveData = new MutableLiveData<>();
   private final MutableLiveData<PicCarModel> optionsLiveData = new MutableLiveData<>();

   /**
    * Requests image categories for a model and city and returns detailLiveData straight away; the
    * value arrives later through the callback.
    */
   public final LiveData<MediaGallery> fetchDetail(String modelInfoId, String cityId) {
      this.getBaojiaApi().getImageCategories(modelInfoId, cityId).enqueue((Callback<ApiResult<MediaGallery>>)(new Callback<ApiResult<MediaGallery>>() {
         @Override
         public void onFailure(Call<ApiResult<MediaGallery>> call, Throwable t) {
        	 // A network or conversion failure overwrites any earlier value with null instead of
        	 // leaving it in place.
        	 BaojiaCarViewModel.this.detailLiveData.setValue((MediaGallery)null);
         }

         @Override
         public void onResponse(Call<ApiResult<MediaGallery>> call, Response<ApiResult<MediaGallery>> response) {
            MutableLiveData<MediaGallery> liveData = BaojiaCarViewModel.this.detailLiveData;
            ApiResult result;
            MediaGallery data;
            // Retrofit leaves body() null for a non-successful HTTP status, so an error status
            // falls through to the null post below.
            if (response != null) {
               result = (ApiResult)response.body();
               if (result != null) {
                  // Only the data field is forwarded and the rest of the envelope is dropped, so a
                  // null data field also reaches observers as null.
                  data = (MediaGallery)result.data;
                  liveData.setValue(data);
                  return;
               }
            }

            // Reached when the response or its body is null, so observers get the same null as in
            // onFailure.
            data = null;
            liveData.setValue(data);
         }
      }));
      return this.detailLiveData;
   }

   /**
    * Follows the same flow as fetchDetail, but for VR info keyed by the model id alone, and posts
    * into specLiveData.
    */
   public final LiveData<VrInfoModel> fetchSpec(String modelInfoId) {
      this.getBaojiaApi().getVrBySeries(modelInfoId).enqueue((Callback<ApiResult<VrInfoModel>>)(new Callback<ApiResult<VrInfoModel>>() {
         @Override
         public void onFailure(Call<ApiResult<VrInfoModel>> call, Throwable t) {
            BaojiaCarViewModel.this.specLiveData.setValue((VrInfoModel)null);
         }

         @Override
         public void onResponse(Call<ApiResult<VrInfoModel>> call, Response<ApiResult<VrInfoModel>> response) {
            MutableLiveData<VrInfoModel> liveData = BaojiaCarViewModel.this.specLiveData;
            ApiResult result;
            VrInfoModel data;
            if (response != null) {
               result = (ApiResult)response.body();
               if (result != null) {
                  data = (VrInfoModel)result.data;
                  liveData.setValue(data);
                  return;
               }
            }

            data = null;
            liveData.setValue(data);
         }
      }));
      return this.specLiveData;
   }

   /**
    * Hands the caller's map to getImageListByMap as it is, then posts the unwrapped PicCarModel
    * into optionsLiveData, or null on any failure.
    */
   public final LiveData<PicCarModel> fetchOptions(Map<String, String> map) {
      this.getBaojiaApi().getImageListByMap(map).enqueue((Callback<ApiResult<PicCarModel>>)(new Callback<ApiResult<PicCarModel>>() {
         @Override
         public void onFailure(Call<ApiResult<PicCarModel>> call, Throwable t) {
       	 BaojiaCarViewModel.this.optionsLiveData.setValue((PicCarModel)null);  
         }

         @Override
         public void onResponse(Call<ApiResult<PicCarModel>> call, Response<ApiResult<PicCarModel>> response) {
            MutableLiveData<PicCarModel> liveData = BaojiaCarViewModel.this.optionsLiveData;
            ApiResult result;
            PicCarModel data;
            if (response != null) {
               result = (ApiResult)response.body();
               if (result != null) {
                  data = (PicCarModel)result.data;
                  liveData.setValue(data);
                  return;
               }
            }

            data = null;
            liveData.setValue(data);
         }
      }));
      return this.optionsLiveData;
   }

   /**
    * Returns the lazily held CarApi; the first call builds it through CarApiProvider, so the first
    * fetch on a new view model also pays the creation cost.
    */
   private final CarApi getBaojiaApi() {
      Lazy lazy = this.apiLazy;
      KProperty property = delegatedProperties[0];
      return (CarApi)lazy.getValue();
   }

}
