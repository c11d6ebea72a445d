/*
 * Exposes used-car sale data to the UI as LiveData. Each fetch or submit method sets a loading
 * state, starts the work in the background and at once returns a LiveData that the result fills
 * later. Network calls go through one lazily built UsedCarApi and are enqueued with Retrofit.
 * Every response callback sorts the reply into success or failure by the same rule, then writes a
 * LoadState field and a data field. Tool-box work runs on AsyncTask's shared thread pool against a
 * lazily built ToolsBoxManager and reports back with postValue.
 */
package cn.branonex.violationqueryverycool.viewmodel3;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.UsedCarApi;
import cn.branonex.violationqueryverycool.state.AppViewModel;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.SellConfig;
import cn.branonex.violationqueryverycool.model.SellIntention;
import cn.branonex.violationqueryverycool.model.SubmitResult;
import cn.branonex.violationqueryverycool.utils.ResponseResult;

import com.dratetia.support.toolsbox.ToolsBoxManager;
import com.dratetia.support.toolsbox.ToolsBoxModel;

import java.util.List;

public final class SellCarRepository extends AppViewModel {

   /**
    * Built in the constructor rather than inline because its provider needs the Application. The
    * ToolsBoxManager itself is only created on the first getToolsBoxService call, which happens on
    * a pool thread. Kotlin's default lazy is synchronized, so fetchToolsList and fetchToolsCount
    * running at once still share one manager.
    */
   private final Lazy toolsBox;
   /**
    * Created on first use through UsedCarApiProvider; every request in this class shares this
    * one UsedCarApi instance.
    */
   private final Lazy apiService = LazyKt.lazy(UsedCarApiProvider.INSTANCE);
   /**
    * Progress of fetchCarInfo. carInfo below changes only on success, so after a failure it keeps
    * whatever value it held before.
    */
   private final MutableLiveData<LoadState> carState = new MutableLiveData<>();
   private final MutableLiveData<SellIntention> carInfo = new MutableLiveData<>();
   /**
    * detailState and detail follow the same pairing for fetchDetail.
    */
   private final MutableLiveData<LoadState> detailState = new MutableLiveData<>();
   private final MutableLiveData<SellConfig> detail = new MutableLiveData<>();
   /**
    * Each of these three results is written by exactly one submit method: queryResult by
    * submitSellerInfo, phoneQueryResult by submitUsedCarByPhone and detailedQueryResult by
    * submitUsedCarDetailed.
    */
   private final MutableLiveData<SubmitResult> queryResult = new MutableLiveData<>();
   private final MutableLiveData<SubmitResult> phoneQueryResult = new MutableLiveData<>();
   /**
    * Shared by submitSellerInfo, submitUsedCarByPhone and submitUsedCarDetailed, so when two of
    * them overlap this shows whichever callback finished last.
    */
   private final MutableLiveData<LoadState> queryState = new MutableLiveData<>();
   private final MutableLiveData<SubmitResult> detailedQueryResult = new MutableLiveData<>();
   /**
    * Progress of fetchToolsList only; it goes from loading to success, and the success is written
    * with postValue from the pool thread.
    */
   private final MutableLiveData<LoadState> toolsState = new MutableLiveData<>();
   private final MutableLiveData<List<ToolsBoxModel>> toolsList = new MutableLiveData<>();
   /**
    * Unread count from fetchToolsCount. There is no matching state LiveData, so observers see only
    * the number, boxed from the int.
    */
   private final MutableLiveData<Integer> toolsCount = new MutableLiveData<>();

   /**
    * Java requires super to run first, so the null check on app comes after it; the Application is
    * then captured in ToolsBoxProvider for the lazy manager.
    */
   public SellCarRepository(Application app) {
      super(app);
      Intrinsics.checkNotNullParameter(app, "app");
      this.toolsBox = LazyKt.lazy(new ToolsBoxProvider(app));
   }

   public final LiveData<LoadState> getCarState() {
      return (LiveData)this.carState;
   }

   public final LiveData<LoadState> getDetailState() {
      return (LiveData)this.detailState;
   }

   public final LiveData<LoadState> getQueryState() {
      return (LiveData)this.queryState;
   }

   public final LiveData<LoadState> getToolsState() {
      return (LiveData)this.toolsState;
   }

   /**
    * Returns the mutable object itself rather than a LiveData view; fetchToolsList posts its data
    * through this same getter, so both refer to one object.
    */
   public final MutableLiveData<List<ToolsBoxModel>> getToolsList() {
      return this.toolsList;
   }

   /**
    * Returns carInfo before the request finishes, and the value arrives when the Retrofit callback
    * runs. Each call enqueues a fresh request but returns the same LiveData.
    */
   public final LiveData<SellIntention> fetchCarInfo() {
      this.carState.setValue(LoadState.loading());
      // setValue in both callbacks requires them to run on the main thread, which is where
      // Retrofit delivers enqueue callbacks on Android by default.
      this.getApiService().getChannelIntention().enqueue(new Callback<ApiResponse<SellIntention>>() {
         @Override
         public void onFailure(Call<ApiResponse<SellIntention>> call, Throwable t) {
            // Reached on network errors or when the body could not be converted; the throwable is
            // kept and the message is left null.
            SellCarRepository.this.carState.setValue(LoadState.failure(null, t));
         }

         @Override
         public void onResponse(Call<ApiResponse<SellIntention>> call, Response<ApiResponse<SellIntention>> response) {
            ResponseResult<SellIntention> result;
            // The labelled block decides the outcome, and break skips the failure assignment only
            // when every success check has passed.
            label51: {
               if (response != null) {
                  // Success needs a non-null body, an HTTP 2xx status and a business code of 0.
                  // For example, HTTP 200 with code 1 and msg "busy" falls through and becomes a
                  // failure carrying "busy". HTTP 500 leaves Retrofit's body() null, so that
                  // failure's message is null.
                  if (response.body() != null && response.isSuccessful()) {
                     ApiResponse<SellIntention> body = response.body();
                     Integer code = body != null ? body.getCode() : null;

                     // code is a boxed Integer and may be absent; the null test comes first so
                     // that unboxing for the comparison cannot throw.
                     if (code != null && code == 0) {
                        ApiResponse<SellIntention> successBody = response.body();
                        // data may still be null on success; it is passed on as is, and carInfo is
                        // then set to null.
                        SellIntention data = successBody != null ? successBody.data : null;
                        LoadState success = LoadState.success();
                        Intrinsics.checkNotNullExpressionValue(success, "NetworkState.success()");
                        result = new ResponseResult<>(true, data, success);
                        break label51;
                     }
                  }

                  // Covers both an empty or non-2xx reply and a 2xx reply with a non-zero code.
                  // Only the server's msg is kept, with no throwable.
                  ApiResponse<SellIntention> errorBody = response.body();
                  LoadState error = LoadState.failure(errorBody != null ? errorBody.getMsg() : null, null);
                  Intrinsics.checkNotNullExpressionValue(error, "NetworkState.error(it.body()?.msg, null)");
                  result = new ResponseResult<>(false, null, error);
               } else {
                  // Here response itself was null, so the failure carries neither message nor
                  // throwable.
                  LoadState error = LoadState.failure(null, null);
                  Intrinsics.checkNotNullExpressionValue(error, "NetworkState.error(null, null)");
                  result = new ResponseResult<>(false, null, error);
               }
            }

            // The LoadState built above is not set directly; a fresh success or failure is made
            // from its message and throwable, and on this path the throwable is always null.
            if (result.getSuccess()) {
               SellCarRepository.this.carState.setValue(LoadState.success());
               SellCarRepository.this.carInfo.setValue(result.getData());
            } else {
               SellCarRepository.this.carState.setValue(LoadState.failure(result.getNetworkState().message, result.getNetworkState().throwable));
            }

         }
      });
      return (LiveData)this.carInfo;
   }

   /**
    * Same flow and success rule as fetchCarInfo, but it calls getPreConfig and writes detailState
    * and detail.
    */
   public final LiveData<SellConfig> fetchDetail() {
      this.detailState.setValue(LoadState.loading());
      this.getApiService().getPreConfig().enqueue(new Callback<ApiResponse<SellConfig>>() {
         @Override
         public void onFailure(Call<ApiResponse<SellConfig>> call, Throwable t) {
            SellCarRepository.this.detailState.setValue(LoadState.failure(null, t));
         }

         @Override
         public void onResponse(Call<ApiResponse<SellConfig>> call, Response<ApiResponse<SellConfig>> response) {
            ResponseResult<SellConfig> result;
            label51: {
               if (response != null) {
                  if (response.body() != null && response.isSuccessful()) {
                     ApiResponse<SellConfig> body = response.body();
                     Integer code = body != null ? body.getCode() : null;

                     if (code != null && code == 0) {
                        ApiResponse<SellConfig> successBody = response.body();
                        SellConfig data = successBody != null ? successBody.data : null;
                        LoadState success = LoadState.success();
                        Intrinsics.checkNotNullExpressionValue(success, "NetworkState.success()");
                        result = new ResponseResult<>(true, data, success);
                        break label51;
                     }
                  }

                  ApiResponse<SellConfig> errorBody = response.body();
                  LoadState error = LoadState.failure(errorBody != null ? errorBody.getMsg() : null, null);
                  Intrinsics.checkNotNullExpressionValue(error, "NetworkState.error(it.body()?.msg, null)");
                  result = new ResponseResult<>(false, null, error);
               } else {
                  LoadState error = LoadState.failure(null, null);
                  Intrinsics.checkNotNullExpressionValue(error, "NetworkState.error(null, null)");
                  result = new ResponseResult<>(false, null, error);
               }
            }

            if (result.getSuccess()) {
               SellCarRepository.this.detailState.setValue(LoadState.success());
               // detail is replaced only on success, so a failed refresh leaves the last loaded
               // config in place.
               SellCarRepository.this.detail.setValue(result.getData());
            } else {
               SellCarRepository.this.detailState.setValue(LoadState.failure(result.getNetworkState().message, result.getNetworkState().throwable));
            }

         }
      });
      return (LiveData)this.detail;
   }

   /**
    * Sets loading with setValue, so it must be called on the main thread; the refresh itself then
    * runs on AsyncTask's shared pool.
    */
   public final LiveData<List<ToolsBoxModel>> fetchToolsList() {
      this.toolsState.setValue(LoadState.loading());
      AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
         @Override
         public final void run() {
            // Runs on the pool thread; the first call here also builds the ToolsBoxManager.
            List<ToolsBoxModel> data = SellCarRepository.this.getToolsBoxService().refresh();
            // postValue is required off the main thread; state is posted before the list.
            SellCarRepository.this.toolsState.postValue(LoadState.success());
            SellCarRepository.this.getToolsList().postValue(data);
         }
      });
      return (LiveData)this.toolsList;
   }

   /**
    * Sets no loading state before starting, so observers see nothing until countUnread returns on
    * the pool thread.
    */
   public final LiveData<Integer> fetchToolsCount() {
      AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
         @Override
         public final void run() {
            int count = SellCarRepository.this.getToolsBoxService().countUnread();
            SellCarRepository.this.toolsCount.postValue(count);
         }
      });
      return (LiveData)this.toolsCount;
   }

   /**
    * Saves synchronously on the calling thread through the companion rather than the lazy
    * instance. toolsList and toolsCount are not touched, so the new tool shows only after
    * fetchToolsList or fetchToolsCount run again.
    */
   public final void addTool(ToolsBoxModel model) {
      Intrinsics.checkNotNullParameter(model, "model");
      ToolsBoxManager.companion.save(this.getApplication(), model);
   }

   /**
    * Only phone, city and intention are checked for null; name, idNumber and shopId may be null
    * and are passed through. reservePrice is boxed to Long, and the fixed string appChannel goes
    * as the last argument.
    */
   public final LiveData<SubmitResult> submitSellerInfo(String phone, String name, String idNumber, String city, long reservePrice, String intention, String shopId) {
      Intrinsics.checkNotNullParameter(phone, "phone");
      Intrinsics.checkNotNullParameter(city, "city");
      Intrinsics.checkNotNullParameter(intention, "intention");
      this.queryState.setValue(LoadState.loading());
      this.getApiService().submitSellerInfo(phone, name, idNumber, city, Long.valueOf(reservePrice), intention, shopId, "appChannel").enqueue(new Callback<ApiResponse<SubmitResult>>() {
         @Override
         public void onFailure(Call<ApiResponse<SubmitResult>> call, Throwable t) {
            SellCarRepository.this.queryState.setValue(LoadState.failure(null, t));
         }

         @Override
         public void onResponse(Call<ApiResponse<SubmitResult>> call, Response<ApiResponse<SubmitResult>> response) {
            ResponseResult<SubmitResult> result;
            label51: {
               if (response != null) {
                  if (response.body() != null && response.isSuccessful()) {
                     ApiResponse<SubmitResult> body = response.body();
                     Integer code = body != null ? body.getCode() : null;

                     if (code != null && code == 0) {
                        ApiResponse<SubmitResult> successBody = response.body();
                        SubmitResult data = successBody != null ? successBody.data : null;
                        LoadState success = LoadState.success();
                        Intrinsics.checkNotNullExpressionValue(success, "NetworkState.success()");
                        result = new ResponseResult<>(true, data, success);
                        break label51;
                     }
                  }

                  ApiResponse<SubmitResult> errorBody = response.body();
                  LoadState error = LoadState.failure(errorBody != null ? errorBody.getMsg() : null, null);
                  Intrinsics.checkNotNullExpressionValue(error, "NetworkState.error(it.body()?.msg, null)");
                  result = new ResponseResult<>(false, null, error);
               } else {
                  LoadState error = LoadState.failure(null, null);
                  Intrinsics.checkNotNullExpressionValue(error, "NetworkState.error(null, null)");
                  result = new ResponseResult<>(false, null, error);
               }
            }

            if (result.getSuccess()) {
               SellCarRepository.this.queryState.setValue(LoadState.success());
               // Only this callback writes queryResult, so observers of the other two submit
               // results are not notified, even though queryState changes for them as well.
               SellCarRepository.this.queryResult.setValue(result.getData());
            } else {
               SellCarRepository.this.queryState.setValue(LoadState.failure(result.getNetworkState().message, result.getNetworkState().throwable));
            }

         }
      });
      return (LiveData)this.queryResult;
   }

   /**
    * Sends only phone and city. The six vehicle fields of submitUsedCar (plate number, register
    * date, mileage, insurance expiry, brand, vin) go as null, and the result lands in
    * phoneQueryResult.
    */
   public final LiveData<SubmitResult> submitUsedCarByPhone(String phone, String city) {
      Intrinsics.checkNotNullParameter(phone, "phone");
      Intrinsics.checkNotNullParameter(city, "city");
      this.queryState.setValue(LoadState.loading());
      this.getApiService().submitUsedCar(phone, null, null, city, null, null, null, null, "appChannel").enqueue(new Callback<ApiResponse<SubmitResult>>() {
         @Override
         public void onFailure(Call<ApiResponse<SubmitResult>> call, Throwable t) {
            SellCarRepository.this.queryState.setValue(LoadState.failure(null, t));
         }

         @Override
         public void onResponse(Call<ApiResponse<SubmitResult>> call, Response<ApiResponse<SubmitResult>> response) {
            ResponseResult<SubmitResult> result;
            label51: {
               if (response != null) {
                  if (response.body() != null && response.isSuccessful()) {
                     ApiResponse<SubmitResult> body = response.body();
                     Integer code = body != null ? body.getCode() : null;

                     if (code != null && code == 0) {
                        ApiResponse<SubmitResult> successBody = response.body();
                        SubmitResult data = successBody != null ? successBody.data : null;
                        LoadState success = LoadState.success();
                        Intrinsics.checkNotNullExpressionValue(success, "NetworkState.success()");
                        result = new ResponseResult<>(true, data, success);
                        break label51;
                     }
                  }

                  ApiResponse<SubmitResult> errorBody = response.body();
                  LoadState error = LoadState.failure(errorBody != null ? errorBody.getMsg() : null, null);
                  Intrinsics.checkNotNullExpressionValue(error, "NetworkState.error(it.body()?.msg, null)");
                  result = new ResponseResult<>(false, null, error);
               } else {
                  LoadState error = LoadState.failure(null, null);
                  Intrinsics.checkNotNullExpressionValue(error, "NetworkState.error(null, null)");
                  result = new ResponseResult<>(false, null, error);
               }
            }

            if (result.getSuccess()) {
               SellCarRepository.this.queryState.setValue(LoadState.success());
               SellCarRepository.this.phoneQueryResult.setValue(result.getData());
            } else {
               SellCarRepository.this.queryState.setValue(LoadState.failure(result.getNetworkState().message, result.getNetworkState().throwable));
            }

         }
      });
      return (LiveData)this.phoneQueryResult;
   }

   /**
    * Same request as submitUsedCarByPhone with the optional vehicle fields filled in; any of them
    * may be null, and mileage stays a nullable Long.
    */
   public final LiveData<SubmitResult> submitUsedCarDetailed(String phone, String city, String plateNumber, String registerDate, Long mileage, String insuranceExpire, String brand, String vin) {
      // Only phone and city are null-checked; the result lands in detailedQueryResult.
      Intrinsics.checkNotNullParameter(phone, "phone");
      Intrinsics.checkNotNullParameter(city, "city");
      this.queryState.setValue(LoadState.loading());
      // Arguments follow submitUsedCar's order rather than this method's: city goes fourth, after
      // plateNumber and registerDate.
      this.getApiService().submitUsedCar(phone, plateNumber, registerDate, city, mileage, insuranceExpire, brand, vin, "appChannel").enqueue(new Callback<ApiResponse<SubmitResult>>() {
         @Override
         public void onFailure(Call<ApiResponse<SubmitResult>> call, Throwable t) {
            SellCarRepository.this.queryState.setValue(LoadState.failure(null, t));
         }

         @Override
         public void onResponse(Call<ApiResponse<SubmitResult>> call, Response<ApiResponse<SubmitResult>> response) {
            ResponseResult<SubmitResult> result;
            label51: {
               if (response != null) {
                  if (response.body() != null && response.isSuccessful()) {
                     ApiResponse<SubmitResult> body = response.body();
                     Integer code = body != null ? body.getCode() : null;

                     if (code != null && code == 0) {
                        ApiResponse<SubmitResult> successBody = response.body();
                        SubmitResult data = successBody != null ? successBody.data : null;
                        LoadState success = LoadState.success();
                        Intrinsics.checkNotNullExpressionValue(success, "NetworkState.success()");
                        result = new ResponseResult<>(true, data, success);
                        break label51;
                     }
                  }

                  ApiResponse<SubmitResult> errorBody = response.body();
                  LoadState error = LoadState.failure(errorBody != null ? errorBody.getMsg() : null, null);
                  Intrinsics.checkNotNullExpressionValue(error, "NetworkState.error(it.body()?.msg, null)");
                  result = new ResponseResult<>(false, null, error);
               } else {
                  LoadState error = LoadState.failure(null, null);
                  Intrinsics.checkNotNullExpressionValue(error, "NetworkState.error(null, null)");
                  result = new ResponseResult<>(false, null, error);
               }
            }

            if (result.getSuccess()) {
               SellCarRepository.this.queryState.setValue(LoadState.success());
               SellCarRepository.this.detailedQueryResult.setValue(result.getData());
            } else {
               SellCarRepository.this.queryState.setValue(LoadState.failure(result.getNetworkState().message, result.getNetworkState().throwable));
            }

         }
      });
      return (LiveData)this.detailedQueryResult;
   }

   /**
    * Forces the lazy on first use; the cast is needed because the Lazy field is raw.
    */
   private final UsedCarApi getApiService() {
      return (UsedCarApi)this.apiService.getValue();
   }

   /**
    * The first call builds the ToolsBoxManager through ToolsBoxProvider, and later calls return
    * that same instance.
    */
   private final ToolsBoxManager getToolsBoxService() {
      return (ToolsBoxManager)this.toolsBox.getValue();
   }
}
