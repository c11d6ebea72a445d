/*
 * Fetches car detail, a loan price submission and loan detail for a model and city, each into its
 * own LiveData holder. Unlike the sibling view models, its callbacks post response.body() as it
 * is, without taking the data field out of an ApiResult, so listLiveData carries the whole
 * envelope. Each method enqueues on a lazily created CarApi and returns its holder at once.
 * Failures post null.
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
import cn.branonex.baojia.model.BaseResponse;
import cn.branonex.baojia.model.CarDetailResponse;
import cn.branonex.baojia.model.CarLoanDetailModel;
import cn.branonex.baojia.model.ApiResult;

public final class BaojiaDetailViewModel extends cn.branonex.baojia.result.ResultBase {
   // Property metadata for the lazily created baojiaApi
   static final KProperty[] delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaojiaDetailViewModel.class), "baojiaApi", "getBaojiaApi()Lcn/branonex/baojia/api/CarApi;"))};
   /**
    * DetailApiProvider builds the CarApi once, on the first getBaojiaApi call made by this
    * instance.
    */
   private final Lazy apiLazy = LazyKt.lazy(DetailApiProvider.INSTANCE);
   /**
    * Each holder is written only by the fetch method that returns it, so it keeps that method's
    * latest result.
    */
   private final MutableLiveData<CarDetailResponse> detailLiveData = new MutableLiveData<>();
   private final MutableLiveData<BaseResponse> priceLiveData = new MutableLiveData<>();
   private final MutableLiveData<ApiResult<CarLoanDetailModel>> listLiveData = new MutableLiveData<>();

   /**
    * Posts the CarDetailResponse body unchanged; body() is null for a non-successful status, so an
    * HTTP error reaches observers as null, just like a failure.
    */
   public final LiveData<CarDetailResponse> fetchDetail(String modelInfoId, String cityId) {
      this.getBaojiaApi()
         .getStyleInfo(modelInfoId, cityId)
         .enqueue((Callback<CarDetailResponse>)(new Callback<CarDetailResponse>() {
         @Override
         public void onResponse(final Call<CarDetailResponse> call, final Response<CarDetailResponse> response) {
            BaojiaDetailViewModel.this.detailLiveData.setValue((CarDetailResponse)response.body());
         }

         @Override
         public void onFailure(final Call<CarDetailResponse> call, final Throwable t) {
            BaojiaDetailViewModel.this.detailLiveData.setValue((CarDetailResponse)null);
         }
      }));
      return this.detailLiveData;
   }

   public final LiveData<BaseResponse> fetchPrice(String modelId, String cityId, String channel) {
      // The fourth argument is always the literal "12"; only model, city and channel change from
      // call to call.
      this.getBaojiaApi().submitCarLoan(modelId, cityId, channel, "12").enqueue((Callback<BaseResponse>)(new Callback<BaseResponse>() {
         @Override
         public void onResponse(final Call<BaseResponse> call, final Response<BaseResponse> response) {
            BaojiaDetailViewModel.this.priceLiveData.setValue((BaseResponse)response.body());
         }

         @Override
         public void onFailure(final Call<BaseResponse> call, final Throwable t) {
            BaojiaDetailViewModel.this.priceLiveData.setValue((BaseResponse)null);
         }
      }));
      return this.priceLiveData;
   }

   /**
    * Forwards all four strings to getCarLoanDetail in order, and posts the whole ApiResult so
    * observers receive the envelope rather than only its data.
    */
   public final LiveData<ApiResult<CarLoanDetailModel>> fetchList(String modelInfoId, String cityId, String priceStatus, String invoke) {
      this.getBaojiaApi()
         .getCarLoanDetail(modelInfoId, cityId, priceStatus, invoke)
         .enqueue((Callback<ApiResult<CarLoanDetailModel>>)(new Callback<ApiResult<CarLoanDetailModel>>() {
         @Override
         public void onResponse(final Call<ApiResult<CarLoanDetailModel>> call, final Response<ApiResult<CarLoanDetailModel>> response) {
            BaojiaDetailViewModel.this.listLiveData.setValue((ApiResult<CarLoanDetailModel>)response.body());
         }

         @Override
         public void onFailure(final Call<ApiResult<CarLoanDetailModel>> call, final Throwable t) {
            BaojiaDetailViewModel.this.listLiveData.setValue((ApiResult<CarLoanDetailModel>)null);
         }
      }));
      return this.listLiveData;
   }

   /**
    * Reads the lazy value, building the CarApi on first access and reusing it for every later
    * fetch on this instance.
    */
   private final CarApi getBaojiaApi() {
      Lazy lazy = this.apiLazy;
      KProperty property = delegatedProperties[0];
      return (CarApi)lazy.getValue();
   }
}
