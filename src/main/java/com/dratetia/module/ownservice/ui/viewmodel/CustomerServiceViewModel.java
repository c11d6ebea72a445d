/*
 * Starts the customer-service link request and returns a LiveData that CustomerServiceCallback
 * fills when the reply arrives. The OwnServiceApi is built on first use through a Kotlin lazy
 * backed by ServiceApiFactory. That same instance is then reused by every later load.
 */
package com.dratetia.module.ownservice.ui.viewmodel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.Repository;
import com.dratetia.module.ownservice.api.OwnServiceApi;
import com.dratetia.module.ownservice.api.ResponseResult;
import com.dratetia.module.ownservice.model.CLOSCustomerServiceModel;

/**
 * @desc 车主服务 -》客服咨询 viewModel
 */
public final class CustomerServiceViewModel extends Repository {

    private final Lazy serviceApiLazy;

    public final LiveData<ResponseResult<CLOSCustomerServiceModel>> loadCustomerService(int linkId) {
        final MutableLiveData liveData = new MutableLiveData();
        // Each call creates a fresh LiveData, so observers of one load never see the results of
        // another. The returned LiveData holds no value until the callback sets one.
        getServiceApi().getCustomerServiceLink(linkId).enqueue(new CustomerServiceCallback(liveData));
        return liveData;
    }

    private final OwnServiceApi getServiceApi() {
        return (OwnServiceApi) serviceApiLazy.getValue();
    }

    public CustomerServiceViewModel() {
        // In PUBLICATION mode, racing threads may each run the factory, but all of them then read
        // the first value stored.
        serviceApiLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
                ServiceApiFactory.INSTANCE);
    }
}
