/*
 * Holds the network state for the maintenance screens. Each public load, save or delete method
 * queues an asynchronous request on a lazily created CouponApi and returns a LiveData. The
 * request's callback later fills that LiveData with a CustomData status code plus payload, or with
 * the raw ApiResponse for car-style data. Each request has its own MutableLiveData field, returned
 * by both the method and the matching getter, so observers attached once see each later result. No
 * method waits for its response, so the returned LiveData still holds its previous value when
 * handed back.
 */
package cn.branonex.violationqueryverycool.state.maintenance;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.app.CustomApplication;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.WelfareModels.CustomData;
import cn.branonex.violationqueryverycool.model.recall.DriveSummary;
import cn.branonex.violationqueryverycool.model.recall.MaintenanceSuggestInfo;
import cn.branonex.violationqueryverycool.model.car.MaintenanceModel;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.state.ViewModelBase;
import cn.branonex.violationqueryverycool.utils.ResponseResult;

import java.util.Collection;
import java.util.List;

public final class MaintenanceViewModel extends ViewModelBase {

    /**
     * Created on the first getRepository call, not at construction; LazyKt.lazy with no mode is
     * synchronized, so concurrent first calls still build a single service through ServiceFactory.
     */
    private final Lazy<CouponApi> repository = LazyKt.lazy(ServiceFactory.INSTANCE);
    private final MutableLiveData<CustomData<DriveSummary>> driveSummaryLiveData = new MutableLiveData<>();
    private final MutableLiveData<CustomData<MaintenanceModel>> maintenanceLiveData = new MutableLiveData<>();
    private final MutableLiveData<CustomData<String>> deleteResult = new MutableLiveData<>();
    private final MutableLiveData<CustomData<String>> recordByIdResult = new MutableLiveData<>();
    private final MutableLiveData<CustomData<String>> recordByCarResult = new MutableLiveData<>();
    /**
     * Unlike the other holders, this stores the whole response body, or null, with no status
     * wrapper around it.
     */
    private final MutableLiveData<ApiResponse<MaintenanceSuggestInfo>> carStyleLiveData = new MutableLiveData<>();
    /**
     * Filled only by a loadProjects response whose code is 0; nothing in this class clears it.
     */
    private final MutableLiveData<CustomData<List<String>>> projects = new MutableLiveData<>();

    public final MutableLiveData<CustomData<DriveSummary>> getDriveSummary() {
        return this.driveSummaryLiveData;
    }

    public final MutableLiveData<CustomData<MaintenanceModel>> getGetMaintenance() {
        return this.maintenanceLiveData;
    }

    public final MutableLiveData<CustomData<String>> getDeleteResult() {
        return this.deleteResult;
    }

    public final MutableLiveData<CustomData<String>> getRecordByIdResult() {
        return this.recordByIdResult;
    }

    public final MutableLiveData<CustomData<String>> getRecordByCarResult() {
        return this.recordByCarResult;
    }

    public final MutableLiveData<ApiResponse<MaintenanceSuggestInfo>> getCarStyleLiveData() {
        return this.carStyleLiveData;
    }

    public final MutableLiveData<CustomData<List<String>>> getProjects() {
        return this.projects;
    }

    /**
     * A transport failure posts null, and a response posts its body as is; Retrofit's body is also
     * null for a non-2xx status, and neither the HTTP status nor the body code is checked here.
     */
    public final LiveData<ApiResponse<MaintenanceSuggestInfo>> loadCarStyle(String funCarNum, String carStyleId) {
        getRepository().getBaoyangRecords(funCarNum, carStyleId).enqueue(new Callback<ApiResponse<MaintenanceSuggestInfo>>() {
            @Override
            public void onFailure(Call<ApiResponse<MaintenanceSuggestInfo>> call, Throwable t) {
                getCarStyleLiveData().setValue(null);
            }

            @Override
            public void onResponse(Call<ApiResponse<MaintenanceSuggestInfo>> call,
                    Response<ApiResponse<MaintenanceSuggestInfo>> response) {
                getCarStyleLiveData().setValue(response.body());
            }
        });
        return this.carStyleLiveData;
    }

    public final LiveData<CustomData<DriveSummary>> loadDriveSummary(String funCarNum, String carStyleId) {
        // Passes zero for the long, float and int arguments, so only the car number and style id
        // differ between calls.
        getRepository().getMaintenanceInfo(0L, 0.0F, funCarNum, carStyleId, 0).enqueue(new Callback<ApiResponse<DriveSummary>>() {
            @Override
            public void onFailure(Call<ApiResponse<DriveSummary>> call, Throwable t) {
                // Callbacks use setValue, which LiveData accepts only on the main thread; this
                // relies on Retrofit delivering Android callbacks there.
                getDriveSummary().setValue(new CustomData<>(3, null));
            }

            @Override
            public void onResponse(Call<ApiResponse<DriveSummary>> call, Response<ApiResponse<DriveSummary>> response) {
                ApiResponse<DriveSummary> body = response.body();
                ResponseResult<DriveSummary> result;
                // Success needs all three: a body, a 2xx HTTP status and code 0; anything else
                // becomes a failed result whose data is null.
                if (body != null && response.isSuccessful() && body.getCode() == 0) {
                    result = new ResponseResult<>(true, body.data, LoadState.success());
                } else {
                    result = new ResponseResult<>(false, null,
                            LoadState.error(body != null ? body.getMsg() : null, null));
                }
                // -10007: no maintenance manual is available for this car
                if (body != null && body.getCode() == -10007) {
                    getDriveSummary().setValue(new CustomData<>(0, null));
                    // The -10007 case posts the same status 0 as an empty result; what sets it
                    // apart is this analytics event.
                    EventLogger.logEventWithKey(CustomApplication.getAppContext(), "658_bysc",
                            "\u6682\u65e0\u4fdd\u517b\u624b\u518c");
                } else {
                    // A successful summary with a null or empty list falls through to status 0, so
                    // status 1 always carries a DriveSummary with at least one entry.
                    if (result.getSuccess() && result.getData() != null) {
                        Collection<?> list = result.getData().getList();
                        if (list != null && !list.isEmpty()) {
                            getDriveSummary().setValue(new CustomData<>(1, result.getData()));
                            // Returning here skips the fallback below, so each response posts
                            // exactly one value.
                            return;
                        }
                    }
                    getDriveSummary().setValue(new CustomData<>(0, null));
                }
            }
        });
        return this.driveSummaryLiveData;
    }

    public final LiveData<CustomData<MaintenanceModel>> loadMaintenance(String carNum) {
        getRepository().getRecordList(carNum).enqueue(new Callback<ApiResponse<MaintenanceModel>>() {
            @Override
            public void onFailure(Call<ApiResponse<MaintenanceModel>> call, Throwable t) {
                // Status 3 is posted only from onFailure, that is, when no usable response
                // arrived, such as on an IOException or a body that fails to convert; server-side
                // errors post 0 instead.
                getGetMaintenance().setValue(new CustomData<>(3, null));
            }

            @Override
            public void onResponse(Call<ApiResponse<MaintenanceModel>> call,
                    Response<ApiResponse<MaintenanceModel>> response) {
                ApiResponse<MaintenanceModel> body = response.body();
                ResponseResult<MaintenanceModel> result;
                // Same three-part test as in loadDriveSummary: body present, HTTP 2xx and code 0.
                if (body != null && response.isSuccessful() && body.getCode() == 0) {
                    result = new ResponseResult<>(true, body.data, LoadState.success());
                } else {
                    result = new ResponseResult<>(false, null,
                            LoadState.error(body != null ? body.getMsg() : null, null));
                }
                if (result.getSuccess() && result.getData() != null) {
                    List<MaintenanceModel.ListBean> list = result.getData().getList();
                    // A successful body whose list is null or empty is treated as no data and
                    // posts 0.
                    if (list != null && !list.isEmpty()) {
                        getGetMaintenance().setValue(new CustomData<>(1, result.getData()));
                        return;
                    }
                }
                getGetMaintenance().setValue(new CustomData<>(0, null));
            }
        });
        return this.maintenanceLiveData;
    }

    /**
     * Returns the mutable holder itself, while the other request methods return their holder typed
     * as read-only LiveData.
     */
    public final MutableLiveData<CustomData<String>> deleteRecord(String id) {
        getRepository().deleteRecordInfo(id).enqueue(new Callback<ApiResponse<Object>>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                getDeleteResult().setValue(new CustomData<>(3, null));
            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                ApiResponse<?> body = response.body();
                // Success here depends only on a non-null body with code 0, without the HTTP
                // status check the loaders make; a non-2xx response has no body in Retrofit, so it
                // posts 0 with a null message.
                if (body != null && body.getCode() == 0) {
                    // Both outcomes pass the server message along, so an observer can show it
                    // after success as well as after failure.
                    getDeleteResult().setValue(new CustomData<>(1, body.getMessage()));
                } else {
                    getDeleteResult().setValue(new CustomData<>(0, body != null ? body.getMessage() : null));
                }
            }
        });
        return this.deleteResult;
    }

    /**
     * Updates an existing record by id; the bean's fields are read before the request is queued,
     * so changing the bean afterwards does not alter what is sent.
     */
    public final LiveData<CustomData<String>> saveRecordById(String id, MaintenanceModel.ListBean.SubDataBean bean) {
        CouponApi api = getRepository();
        String mileage = bean.getMileage();
        Long time = bean.getTime();
        String money = bean.getMoney();
        List<String> projects = bean.getProjects();
        // joinToString with limit -1 never truncates, so every project is sent: for example
        // ["oil", "filter"] becomes "oil,filter", and an empty list becomes an empty string.
        api.updateRecordInfo(id, mileage, time, money, CollectionsKt.joinToString(projects, ",", "", "", -1, "...", null),
                bean.getExt()).enqueue(new Callback<ApiResponse<Object>>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                getRecordByIdResult().setValue(new CustomData<>(3, null));
            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                ApiResponse<?> body = response.body();
                if (body != null && body.getCode() == 0) {
                    getRecordByIdResult().setValue(new CustomData<>(1, body.getMessage()));
                } else {
                    getRecordByIdResult().setValue(new CustomData<>(0, body != null ? body.getMessage() : null));
                }
            }
        });
        return this.recordByIdResult;
    }

    /**
     * Same request shape and result handling as saveRecordById, but createRecordInfo keys the new
     * record by car number, and results go to recordByCarResult.
     */
    public final LiveData<CustomData<String>> saveRecordByCar(String carNum, MaintenanceModel.ListBean.SubDataBean bean) {
        CouponApi api = getRepository();
        String mileage = bean.getMileage();
        Long time = bean.getTime();
        String money = bean.getMoney();
        List<String> projects = bean.getProjects();
        api.createRecordInfo(carNum, mileage, time, money, CollectionsKt.joinToString(projects, ",", "", "", -1, "...", null),
                bean.getExt()).enqueue(new Callback<ApiResponse<Object>>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                getRecordByCarResult().setValue(new CustomData<>(3, null));
            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                ApiResponse<?> body = response.body();
                // As in deleteRecord, only a non-null body with code 0 counts as success, and the
                // message is forwarded in both cases.
                if (body != null && body.getCode() == 0) {
                    getRecordByCarResult().setValue(new CustomData<>(1, body.getMessage()));
                } else {
                    getRecordByCarResult().setValue(new CustomData<>(0, body != null ? body.getMessage() : null));
                }
            }
        });
        return this.recordByCarResult;
    }

    public final LiveData<CustomData<List<String>>> loadProjects() {
        getRepository().getMaintenance().enqueue(new Callback<ApiResponse<List<String>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<String>>> call, Response<ApiResponse<List<String>>> response) {
                ApiResponse<List<String>> body = response.body();
                // Only a code-0 body updates the list; a response with any other code, like a
                // failure, leaves the previous value in place.
                if (body != null && body.getCode() == 0) {
                    getProjects().setValue(new CustomData<>(1, body.data));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<List<String>>> call, Throwable t) {
                // a failed request leaves the project list untouched
            }
        });
        return this.projects;
    }

    /**
     * Reading the lazy value here means the first request of any kind creates the service, and
     * every later call reuses it.
     */
    private final CouponApi getRepository() {
        return this.repository.getValue();
    }
}
