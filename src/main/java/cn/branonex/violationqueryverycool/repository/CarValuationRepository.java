/*
 * Fetches assessment config, car valuations and car categories over HTTP and hands each result to
 * observers as LiveData. Each query method enqueues an asynchronous Retrofit call, returns its
 * LiveData field at once, and sets the value later in the callback. The three MutableLiveData
 * fields live as long as the instance, so repeated calls to one method return the same object and
 * each response overwrites the previous value. Failures become null values, or a failure LoadState
 * for valuations.
 */
package cn.branonex.violationqueryverycool.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.api.DratetiaApi;
import cn.branonex.violationqueryverycool.api.MainApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.main.CarCategoryResponse;
import cn.branonex.violationqueryverycool.model.violation.ViolationBannerInfo;
import cn.branonex.violationqueryverycool.module.mycar.model.ValuationData;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.state.ViewModelBase;

import com.dratetia.support.http.ApiClient;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.dratetia.support.http.callback.ApiCallback;

public final class CarValuationRepository extends ViewModelBase {
   
   /**
    * Each service is created on first use only; valuationApi is the MainApi.
    */
   private final Lazy couponApi = LazyKt.lazy(CouponApiProvider.INSTANCE);
   
   private final Lazy valuationApi = LazyKt.lazy(MainApiProvider.INSTANCE);
   
   private final Lazy dratetiaApi = LazyKt.lazy(DratetiaApiProvider.INSTANCE);
   
   /**
    * Holds the latest assessment config; null marks a missing body or a failed call.
    */
   private final MutableLiveData<ViolationBannerInfo> violationLiveData = new MutableLiveData<>();
   
   /**
    * First element reports success or failure; the second holds the data and is null whenever the
    * state is a failure.
    */
   private final MutableLiveData<Pair<LoadState, ValuationData>> valuationLiveData = new MutableLiveData<>();
   
   private final MutableLiveData<CarCategoryResponse> mainLiveData = new MutableLiveData<>();

   /**
    * No isSuccessful check is made: an HTTP error response has no parsed body, so observers get
    * null, the same as a network failure.
    */
   public final LiveData<ViolationBannerInfo> queryAssessConfig(HashMap<String, String> params) {
      this.getCouponApi().getAssessConf(params).enqueue(new Callback<ApiResponse<ViolationBannerInfo>>() {
         @Override
         public void onResponse(Call<ApiResponse<ViolationBannerInfo>> call, Response<ApiResponse<ViolationBannerInfo>> response) {
            MutableLiveData liveData = violationLiveData;
            ApiResponse<ViolationBannerInfo> body = response.body();
            ViolationBannerInfo info;
            if(body != null) {
               info = body.getData();
            } else {
               info = null;
            }
            
            liveData.setValue(info);
         }
         
         @Override
         public void onFailure(Call<ApiResponse<ViolationBannerInfo>> call, Throwable t) {
            violationLiveData.setValue(null);
         }
      });
      return this.violationLiveData;
   }
   
   public final void submitQuery(HashMap<String, String> params) {
      // Fire-and-forget: the response is ignored.
      ApiClient.createService(CouponApi.class).submitAssessInfo(params).enqueue(new ApiCallback<>());
   }
   
   /**
    * Success needs four checks in a row: HTTP 2xx, a non-null body, code 0 and non-null data; for
    * example, code 0 with null data falls through to the failure branch below.
    */
   public final LiveData<Pair<LoadState, ValuationData>> queryValuation(String brandName, String modelName, String firstDate, String carNo, String carID) {
      this.getValuationApi().getNewValuation(brandName, modelName, firstDate, carNo, carID).enqueue(new Callback<ApiResponse<ValuationData>>() {
         @Override
         public void onResponse(Call<ApiResponse<ValuationData>> call, Response<ApiResponse<ValuationData>> response) {
            String msg;
            MutableLiveData liveData;
            LoadState state;
            if(response.isSuccessful()) {
               ApiResponse<ValuationData> body = response.body();
               if(body != null && body.getCode() == 0) {
                  body = response.body();
                  if((body != null ? body.data : null) != null) {
                     liveData = valuationLiveData;
                     state = LoadState.success();
                     ApiResponse<ValuationData> result = response.body();
                     
                     liveData.setValue(new Pair(state, result.data));
                     return;
                  }
               }
            }
            
            // On an HTTP error the body is null, so the message falls back to the fixed text; a
            // body with a non-zero code supplies its own message, unless that message is null.
            liveData = valuationLiveData;
            ApiResponse<ValuationData> failedBody = response.body();
            msg = null;
            if(failedBody != null) {
               msg = failedBody.getMsg();
            }
            
            if(msg == null) {
               msg = "失败";
            }
            liveData.setValue(new Pair(LoadState.failure(msg, null), null));
         }
         
         @Override
         public void onFailure(Call<ApiResponse<ValuationData>> call, Throwable t) {
            // Transport failures keep the Throwable in the state, unlike server-reported failures
            // above, which pass null.
            valuationLiveData.setValue(new Pair(LoadState.failure("网络不给力", t), null));
         }
      });
      return this.valuationLiveData;
   }
   
   /**
    * Success here means code 1, not 0 as in queryValuation, and the whole response body is posted
    * rather than an inner data field.
    */
   public final LiveData<CarCategoryResponse> loadMainData() {
      this.getDratetiaApi().getCarTypes(0L).enqueue(new Callback<CarCategoryResponse>() {
         @Override
         public void onFailure(Call<CarCategoryResponse> call, Throwable t) {
            mainLiveData.setValue(null);
         }
         
         @Override
         public void onResponse(Call<CarCategoryResponse> call, Response<CarCategoryResponse> response) {
            CarCategoryResponse body;
            if(response.body() != null) {
               body = response.body();
               if(body.getCode() == 1) {
                  mainLiveData.setValue(response.body());
                  return;
               }
            }
            
            // A missing body or any code other than 1 gives observers null.
            body = null;
            mainLiveData.setValue(body);
         }
      });
      return this.mainLiveData;
   }
   
   private final CouponApi getCouponApi() {
      // The first call runs the provider's create; later calls return the same service instance.
      return (CouponApi) this.couponApi.getValue();
   }
   
   private final DratetiaApi getDratetiaApi() {
      return (DratetiaApi) this.dratetiaApi.getValue();
   }
   
   private final MainApi getValuationApi() {
      return (MainApi) this.valuationApi.getValue();
   }
}
