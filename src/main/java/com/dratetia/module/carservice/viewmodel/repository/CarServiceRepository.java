/*
 * Fetches inspection order info for a car number. The CarServiceApi service is built once per
 * repository instance, on first use, through a Kotlin Lazy backed by CheZhuApiProvider. Each
 * fetchCarInfo call enqueues one asynchronous request and returns a new LiveData, which
 * CarInfoCallback fills when the response or the failure arrives.
 */
package com.dratetia.module.carservice.viewmodel.repository;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import retrofit2.Call;
import retrofit2.Callback;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.module.carservice.api.CarServiceApi;
import com.dratetia.module.carservice.viewmodel2.BaseRepository;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import com.dratetia.module.carservice.bean.InspectionOrderInfo;

public final class CarServiceRepository extends BaseRepository {
    // Kotlin metadata for the lazily delegated "cheZhuApi" property
    static final KProperty[] delegatedProperties =  new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CarServiceRepository.class), "cheZhuApi", "getCheZhuApi()Lcom/dratetia/module/carservice/api/CarServiceApi;"))};
    /**
     * LazyKt.lazy uses synchronized mode by default, so concurrent first calls still create the
     * service only once.
     */
    private final Lazy cheZhuApiLazy = LazyKt.lazy(CheZhuApiProvider.INSTANCE);

    private CarServiceApi getCheZhuApi() {
        Lazy lazy = this.cheZhuApiLazy;
        KProperty property = delegatedProperties[0];
        // The first call runs CheZhuApiProvider.invoke; later calls return the same cached
        // instance.
        return (CarServiceApi) lazy.getValue();
    }

    /**
     * The returned LiveData holds no value until the request completes, then receives the response
     * body or null. Each call sends a new request, so repeated calls with the same car number are
     * not merged.
     */
    public final LiveData<ApiResponse<InspectionOrderInfo>> fetchCarInfo(String carNo) {
        MutableLiveData data = new MutableLiveData();
        Call<ApiResponse<InspectionOrderInfo>> call = getCheZhuApi().getInspectionByCarNo(carNo);
        Callback<ApiResponse<InspectionOrderInfo>> callback = new CarInfoCallback(data);
        // enqueue is asynchronous, so the return below happens before the callback fires.
        call.enqueue(callback);
        return (LiveData) data;
    }

}
