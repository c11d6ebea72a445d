/*
 * Requests the evaluation status of an order and returns a LiveData that OrderEvaluateCallback
 * fills when the reply arrives. The OwnServiceApi is built lazily by OrderEvaluateServiceFactory
 * on the first load. That instance is then reused for every later request from this view model.
 */
package com.dratetia.module.ownservice.ui.viewmodel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.Repository;
import com.dratetia.module.ownservice.api.OwnServiceApi;
import com.dratetia.module.ownservice.api.ResponseResult;
import com.dratetia.module.ownservice.model.CLOSOrderEvaluateModel;

/**
 * @desc 车主服务订单评价 viewModel
 */
public final class OrderEvaluateViewModel extends Repository {

    private final Lazy serviceApiLazy;

    public final LiveData<ResponseResult<CLOSOrderEvaluateModel>> loadOrderEvaluate(String orderNumber, int type) {
        // A null order number is rejected here, before any request starts; type is a primitive and
        // is passed through as given.
        Intrinsics.checkNotNullParameter(orderNumber, "orderNumber");
        final MutableLiveData liveData = new MutableLiveData();
        // Each call gets its own LiveData, so results of different orders never mix; it holds no
        // value until the callback sets one.
        getServiceApi().getOrderEvaluateStatus(orderNumber, type).enqueue(new OrderEvaluateCallback(liveData));
        return liveData;
    }

    private final OwnServiceApi getServiceApi() {
        return (OwnServiceApi) serviceApiLazy.getValue();
    }

    public OrderEvaluateViewModel() {
        // Under PUBLICATION mode, concurrent first calls may each build an api, but all of them
        // use the first one stored.
        serviceApiLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
                OrderEvaluateServiceFactory.INSTANCE);
    }
}
