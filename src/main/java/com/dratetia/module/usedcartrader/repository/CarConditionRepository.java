/*
 * Loads used-car search results into a LiveData list. The UsedCarApi service is built lazily on
 * first use through CarListApiFactory. loadCars enqueues the search and returns the shared
 * LiveData at once, and the callback later sets either the data list or null. Every call writes
 * into the same carsLiveData, so observers see whichever response arrives last.
 */
package com.dratetia.module.usedcartrader.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.module.usedcartrader.api.UsedCarApi;
import com.dratetia.module.usedcartrader.model.ApiResponse;
import com.dratetia.module.usedcartrader.model.CarConditionModel;
import com.dratetia.module.usedcartrader.utils.ResponseResult;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CarConditionRepository {
    static final KProperty[] delegates = {Reflection.property1(new PropertyReference1Impl(Reflection
            .getOrCreateKotlinClass(CarConditionRepository.class), "api", "getApi()Lcom/dratetia/module/usedcartrader/api/ApiCheZhuCn;"))};
    /**
     * LazyKt.lazy with no mode argument is synchronized, so the service is created once even if
     * getApi runs on several threads.
     */
    private final Lazy apiLazy = LazyKt.lazy(CarListApiFactory.INSTANCE);
    /**
     * Holds null after any failure, so observers must treat null as the error signal rather than
     * as an empty result.
     */
    private final MutableLiveData<List<CarConditionModel>> carsLiveData = new MutableLiveData<>();

    private final UsedCarApi getApi() {
        Lazy lazy = this.apiLazy;
        KProperty property = delegates[0];
        return (UsedCarApi) lazy.getValue();
    }

    public final LiveData<List<CarConditionModel>> loadCars() {
        getApi().getSecondCarSearch().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // Network or conversion failures clear the list to null instead of keeping the
                // previous data.
                carsLiveData.setValue(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only a successful response whose body carries code 0 counts as success.
                ResponseResult result;
                Integer code = null;
                // A 200 response whose body has code 3 leaves code at 3, and a 500 response leaves
                // code null. Both take the else branch and publish null.
                if (response.body() != null && response.isSuccessful()) {
                    ApiResponse body = (ApiResponse) response.body();
                    code = body != null ? body.getCode() : null;
                }
                if (code != null && code.intValue() == 0) {
                    ApiResponse body = (ApiResponse) response.body();
                    result = new ResponseResult<>(true, body != null ? body.data : null, null, 4, null);
                } else {
                    ApiResponse body = (ApiResponse) response.body();
                    result = new ResponseResult<>(false, null, body != null ? body.getMsg() : null, 2, null);
                }
                if (result.getSuccess()) {
                    carsLiveData.setValue((List<CarConditionModel>) result.getData());
                } else {
                    carsLiveData.setValue(null);
                }
            }
        });
        return this.carsLiveData;
    }
}
