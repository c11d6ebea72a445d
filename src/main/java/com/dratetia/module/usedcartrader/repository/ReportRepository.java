/*
 * Loads the report categories and submits a car-source report through the used-car API, each as a
 * new LiveData that is filled asynchronously. Both calls share one UsedCarApi that is created
 * lazily on first use. submitReport also reads the current city code from CityPrefsHolder, using
 * the Application passed to the constructor. The two callbacks use the same success test, HTTP
 * success plus body code 0. CarInfoCallback then publishes the payload or null, and
 * SubmitReportCallback publishes a success flag with a message.
 */
package com.dratetia.module.usedcartrader.repository;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.module.usedcartrader.api.UsedCarApi;
import com.dratetia.module.usedcartrader.model.ApiResponse;
import com.dratetia.module.usedcartrader.model.ReportCarTypes;
import com.dratetia.module.usedcartrader.utils.ResponseResult;
import com.dratetia.module.usedcartrader.utils.prefs.CityPrefsHolder;
import com.dratetia.support.http.ApiClient;

public final class ReportRepository {
    // Metadata of the lazily delegated "api" property
    static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ReportRepository.class), "api", "getApi()Lcom/dratetia/module/usedcartrader/api/ApiCheZhuCn;"))};
    /**
     * Used only as a Context to look up the city code when a report is submitted.
     */
    private final Application application;
    private final Lazy apiLazy = LazyKt.lazy(ApiProvider.INSTANCE);

    public ReportRepository(Application application) {
        this.application = application;
    }

    private final UsedCarApi getApi() {
        Lazy lazy = this.apiLazy;
        KProperty kProperty = delegatedProperties[0];
        return (UsedCarApi) lazy.getValue();
    }

    public final LiveData<ReportCarTypes> fetchCarInfo() {
        MutableLiveData mutableLiveData = new MutableLiveData();
        // Each call starts a new request; the returned LiveData stays empty until CarInfoCallback
        // sets it.
        getApi().getReportTypes().enqueue(new CarInfoCallback(mutableLiveData));
        return mutableLiveData;
    }

    /**
     * The five caller strings are passed on unchanged; the city code is read on every call, so a
     * city change between submissions takes effect.
     */
    public final LiveData<Pair<Boolean, String>> submitReport(String partnerId, String pCarId, String reportId, String phone, String note) {
        MutableLiveData mutableLiveData = new MutableLiveData();
        getApi().reportCarSource(partnerId, pCarId, reportId, phone, note, CityPrefsHolder.Companion.getCityCode((Context) this.application)).enqueue(new SubmitReportCallback(mutableLiveData));
        return mutableLiveData;
    }

    static final class ApiProvider extends Lambda implements Function0 {
        public static final ApiProvider INSTANCE = new ApiProvider();

        @Override
        public Object invoke() {
            return createApi();
        }

        public final UsedCarApi createApi() {
            return ApiClient.createService(UsedCarApi.class);
        }

        ApiProvider() {
            super(0);
        }
    }

    public static final class SubmitReportCallback implements Callback<ApiResponse<Unit>> {
        final MutableLiveData<Pair<Boolean, String>> liveData;

        SubmitReportCallback(MutableLiveData<Pair<Boolean, String>> liveData) {
            this.liveData = liveData;
        }

        @Override
        public void onFailure(Call<ApiResponse<Unit>> call, Throwable t) {
            // A transport failure with no HTTP response yields false and a fixed message, separate
            // from the server-message path in onResponse.
            liveData.setValue(new Pair<>(false, "网络异常"));
        }

        @Override
        public void onResponse(Call<ApiResponse<Unit>> call, Response<ApiResponse<Unit>> response) {
            ResponseResult<Unit> result = null;
            ApiResponse<Unit> body = response.body();
            // Success only for a successful HTTP response whose body carries code 0
            if (body != null && response.isSuccessful()) {
                Integer code = body.getCode();
                // A missing code counts as failure: HTTP 200 with code 1, or with no code at all,
                // falls through to the failure result.
                if (code != null && code.intValue() == 0) {
                    result = new ResponseResult<>(true, body.data, null, 4, null);
                }
            }
            if (result == null) {
                // The failure message is the body's msg when a body exists; for a non-2xx response
                // Retrofit's body() is null, so the message here is null.
                result = new ResponseResult<>(false, null, body != null ? body.getMsg() : null, 2, null);
            }
            if (result.getSuccess()) {
                liveData.setValue(new Pair<>(true, "提交成功"));
            } else {
                String msg = result.getMessage();
                // A null server message is replaced by a fixed fallback, so the pair's second
                // element is never null.
                liveData.setValue(new Pair<>(false, msg == null ? "提交失败" : msg));
            }
        }
    }

    public static final class CarInfoCallback implements Callback<ApiResponse<ReportCarTypes>> {
        final MutableLiveData<ReportCarTypes> liveData;

        CarInfoCallback(MutableLiveData<ReportCarTypes> liveData) {
            this.liveData = liveData;
        }

        @Override
        public void onFailure(Call<ApiResponse<ReportCarTypes>> call, Throwable t) {
            liveData.setValue(null);
        }

        @Override
        public void onResponse(Call<ApiResponse<ReportCarTypes>> call, Response<ApiResponse<ReportCarTypes>> response) {
            ResponseResult<ReportCarTypes> result = null;
            ApiResponse<ReportCarTypes> body = response.body();
            // Success only for a successful HTTP response whose body carries code 0
            if (body != null && response.isSuccessful()) {
                Integer code = body.getCode();
                if (code != null && code.intValue() == 0) {
                    result = new ResponseResult<>(true, body.data, null, 4, null);
                }
            }
            if (result == null) {
                result = new ResponseResult<>(false, null, body != null ? body.getMsg() : null, 2, null);
            }
            if (result.getSuccess()) {
                liveData.setValue(result.getData());
            } else {
                // This null matches onFailure, so observers cannot tell a network error from a
                // server rejection, and the server message held in the failure result is dropped.
                liveData.setValue(null);
            }
        }
    }
}
