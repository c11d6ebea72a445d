/*
 * Backs an SMS-alert settings screen. reload triggers a switchMap that reads the first car from
 * the local database and joins its belong key and number into a car string. It then asks
 * ServiceApi for that car's alert settings, which arrive in carSmsItems. toggleSms sends a status
 * change for one setting and publishes the changed item through updatedItem. Retrofit calls its
 * callbacks on the Android main thread, which is why they can use setValue.
 */
package cn.branonex.violationqueryverycool.viewModel.setting;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.api.ServiceApi;
import cn.branonex.violationqueryverycool.api.ViolationApi;
import cn.branonex.violationqueryverycool.database.DBAccessor;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.model.setting.SmsSetting;
import cn.branonex.violationqueryverycool.model.main.BisCarInfo;

import java.util.List;

public final class SettingSmsAlertViewModel extends AndroidViewModel {


    /**
     * Built on the first getSmsApi call, through the shared SmsApiProvider.
     */
    private final Lazy<ServiceApi> smsApi;


    private final Lazy<ViolationApi> violationApi;


    private final MutableLiveData<Unit> reloadTrigger;


    private final LiveData<List<SmsSetting>> carSmsList;


    /**
     * One LiveData is reused by every loadCarSms call, and it keeps the last list when a later
     * request fails.
     */
    private final MutableLiveData<List<SmsSetting>> carSmsItems;


    private final MutableLiveData<SmsSetting> updatedItem;


    private final MutableLiveData<Boolean> saving;

    public SettingSmsAlertViewModel(Application app) {
        super(app);
        Intrinsics.checkParameterIsNotNull(app, "app");
        this.smsApi = LazyKt.lazy(SmsApiProvider.INSTANCE);
        this.violationApi = LazyKt.lazy(ViolationApiProvider.INSTANCE);
        this.reloadTrigger = new MutableLiveData<>();
        this.carSmsItems = new MutableLiveData<>();
        this.updatedItem = new MutableLiveData<>();
        this.saving = new MutableLiveData<>();
        // This function runs on the main thread whenever reloadTrigger is set, so the database
        // query inside it runs there too.
        LiveData<List<SmsSetting>> list = Transformations.switchMap(reloadTrigger, (Function<Unit, LiveData<List<SmsSetting>>>) new Function<Unit, LiveData<List<SmsSetting>>>() {
            @Override
            public final LiveData<List<SmsSetting>> apply(Unit it) {
                List<BisCarInfo> carList = DBAccessor.getInstance().queryCarsWithViolations(1);
                Intrinsics.checkExpressionValueIsNotNull(carList, "ViolationDbAccessor.getInstance().getCarList(1)");
                String carNo;
                // With no car, the request goes out with a null car string.
                if (carList.isEmpty()) {
                    carNo = null;
                } else {
                    // The two parts are joined with no separator; for example, key "A" and number
                    // "123" give "A123".
                    StringBuilder carSb = new StringBuilder().append(carList.get(0).getCarBelongKey());
                    carSb.append(carList.get(0).getCarNum());
                    carNo = carSb.toString();
                }
                return loadCarSms(carNo);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(list, "Transformations.switchMa\u2026moteData(carNo)\n        }");
        this.carSmsList = list;
    }

    public final LiveData<List<SmsSetting>> getCarSmsList() {
        return carSmsList;
    }

    public final LiveData<SmsSetting> getUpdatedItem() {
        return updatedItem;
    }

    public final LiveData<Boolean> getSaving() {
        return saving;
    }


    public final void reload() {
        reloadTrigger.setValue(Unit.INSTANCE);
    }



    public final void toggleSms(final SmsSetting item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // The status sent is always "0", whatever the item's current toggle is.
        getSmsApi().setSmsAlertStatus(item.getId(), "0").enqueue(new Callback<BaseResponse>() {
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                // A failed call marks the item as toggled on before publishing it.
                item.setToggle(true);
                updatedItem.setValue(item);
            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                BaseResponse body = response.body();
                if (body != null) {
                    // Code 0 turns the toggle off, while any other code, or a missing body, leaves
                    // it on. The item is changed in place and that same object is emitted.
                    item.setToggle(body.getCode() == 0 ? false : true);
                } else {
                    item.setToggle(true);
                }
                updatedItem.setValue(item);
            }
        });
    }


    private LiveData<List<SmsSetting>> loadCarSms(final String carNo) {
        ServiceApi smsApi = getSmsApi();
        smsApi.listSmsAlerts(carNo).enqueue(new Callback<ApiResponse<List<SmsSetting>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<SmsSetting>>> call, Response<ApiResponse<List<SmsSetting>>> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                ApiResponse body = response.body();
                // Only a non-null body with non-null data replaces the list; in every other case
                // nothing is emitted.
                if (body != null) {
                    List data = (List) body.data;
                    if (data != null) {
                        carSmsItems.setValue(data);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<List<SmsSetting>>> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
            }
        });
        // This returns before the call finishes, and switchMap keeps observing this same instance
        // across reloads.
        return carSmsItems;
    }

    private final ServiceApi getSmsApi() {
        return smsApi.getValue();
    }

}
