/*
 * Delivers the result of an inspection lookup by car number into a MutableLiveData supplied by its
 * creator. A response posts its parsed body, which Retrofit leaves null for non-2xx status codes.
 * A network failure also posts null, so observers must treat null as "no data".
 */
package com.dratetia.module.carservice.viewmodel.repository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.InspectionOrderInfo;

public final class CarInfoCallback implements Callback<ApiResponse<InspectionOrderInfo>> {

    @Override
    public void onResponse(Call<ApiResponse<InspectionOrderInfo>> call, Response<ApiResponse<InspectionOrderInfo>> response) {
        // setValue must run on the main thread; Retrofit's enqueue on Android delivers callbacks
        // there by default.
        this.data.setValue(response != null ? (ApiResponse<InspectionOrderInfo>) response.body() : null);
    }

    @Override
    public void onFailure(Call<ApiResponse<InspectionOrderInfo>> call, Throwable t) {
        this.data.setValue(null);
    }

    /**
     * Package-private, so only classes in this package, such as CarServiceRepository, can create
     * it.
     */
    CarInfoCallback(MutableLiveData data) {
        this.data = data;
    }

    /**
     * Raw-typed holder for the LiveData returned by fetchCarInfo; it is written only from the two
     * callback methods.
     */
    final MutableLiveData data;
}
