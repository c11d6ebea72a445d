/*
 * Keeps the user's car records, reading them from the local database and sending pin, unpin and
 * delete changes outward. loadCarList runs the database read on AsyncTask's thread pool, and
 * fetchCarStatus asks the main service for status; each returns a new LiveData, so callers must
 * observe the instance they get back. The database accessor and ServiceApi are built lazily on
 * first use and then reused by this repository. Pinning and unpinning change the passed object in
 * place and queue the change with CarSyncManager, while removal sends a delete request straight to
 * a new CarServiceApi.
 */
package cn.branonex.violationqueryverycool.repository;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.CarServiceApi;
import cn.branonex.violationqueryverycool.api.ServiceApi;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.PlatformCarInfo;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.utils.car.CarSyncManager;
import cn.branonex.violationqueryverycool.utils.ResponseResult;

import com.dratetia.architecture.repo.Repository;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.callback.ApiCallback;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CarRepository extends Repository {
    /**
     * LazyKt.lazy defaults to synchronized initialization, so concurrent first calls share one
     * accessor; the first call here usually comes from the pool thread in loadCarList.
     */
    private final Lazy<DBAccessor> dbAccessorLazy = LazyKt.lazy(() -> DBAccessor.getInstance());
    private final Lazy<ServiceApi> mainApiLazy = LazyKt.lazy(() -> ApiClient.createService(ServiceApi.class));

    public final LiveData<List<BisCarInfo>> loadCarList() {
        // This has no value until the background read posts, so observers see nothing before then.
        final MutableLiveData mutableLiveData = new MutableLiveData();
        // Reads the stored cars off the main thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public final void run() {
                List<BisCarInfo> list = getDbAccessor().getAllCars();
                // postValue is used because run executes off the main thread, where
                // LiveData.setValue would throw.
                mutableLiveData.postValue(list);
            }
        });
        return mutableLiveData;
    }

    public final MutableLiveData<HashMap<String, PlatformCarInfo>> fetchCarStatus(String carNumbers) {
        final MutableLiveData<HashMap<String, PlatformCarInfo>> mutableLiveData = new MutableLiveData<>();
        getMainApi().getCarInfo(carNumbers).enqueue(new Callback<ApiResponse<HashMap<String, PlatformCarInfo>>>() {
            @Override
            public void onResponse(Call<ApiResponse<HashMap<String, PlatformCarInfo>>> call, Response<ApiResponse<HashMap<String, PlatformCarInfo>>> response) {
                ResponseResult responseResult = null;
                // Success needs an HTTP 2xx status, a non-null body and code 0; for example, HTTP
                // 200 with code 1 takes the error branch below.
                if (response.body() != null && response.isSuccessful()) {
                    ApiResponse body = response.body();
                    Integer code = body != null ? body.getCode() : null;
                    if (code != null && code.intValue() == 0) {
                        ApiResponse successBody = response.body();
                        responseResult = new ResponseResult(true, successBody != null ? successBody.data : null, LoadState.success());
                    }
                }
                if (responseResult == null) {
                    ApiResponse apiResponse = response.body();
                    LoadState error = LoadState.error(apiResponse != null ? apiResponse.getMsg() : null, null);
                    responseResult = new ResponseResult(false, null, error);
                }
                // Only a successful result is written, so an error reply leaves the LiveData
                // without a value, just as a network failure does.
                if (responseResult.getSuccess()) {
                    // setValue is allowed here because Retrofit on Android delivers callbacks on
                    // the main thread.
                    mutableLiveData.setValue((HashMap<String, PlatformCarInfo>) responseResult.getData());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<HashMap<String, PlatformCarInfo>>> call, Throwable th) {
                // Failures leave the current value unchanged.
            }
        });
        return mutableLiveData;
    }

    public final void removeCar(BisCarInfo bisCarInfo) {
        // A CarServiceApi is created on every call instead of a cached one. The outcome goes only
        // to the generic ApiCallback, and the local database is not changed here.
        ApiClient.createService(CarServiceApi.class).deleteCar(bisCarInfo.getFullCarNum(), bisCarInfo.getCarType()).enqueue(new ApiCallback<>());
    }

    public final void pinCar(BisCarInfo bisCarInfo) {
        // The flag is set on the caller's object before queuing, so the UI holding it sees the pin
        // at once; the second argument repeats the same 1 or 0.
        bisCarInfo.setIsTop(1);
        CarSyncManager.INSTANCE.enqueueCarNumberChange(bisCarInfo, 1);
    }

    public final void unpinCar(BisCarInfo bisCarInfo) {
        bisCarInfo.setIsTop(0);
        CarSyncManager.INSTANCE.enqueueCarNumberChange(bisCarInfo, 0);
    }

    private final DBAccessor getDbAccessor() {
        return this.dbAccessorLazy.getValue();
    }

    private final ServiceApi getMainApi() {
        return this.mainApiLazy.getValue();
    }
}
