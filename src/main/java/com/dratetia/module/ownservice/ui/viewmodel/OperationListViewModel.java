/*
 * Requests operation messages of a given type and returns a LiveData that OperationListCallback
 * fills once the reply arrives. The OperationMessageApi is created on first use by a Kotlin lazy
 * driven by OperationServiceFactory. It is then shared by every later load on this view model.
 */
package com.dratetia.module.ownservice.ui.viewmodel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.Repository;
import com.dratetia.module.ownservice.api.OperationMessageApi;
import com.dratetia.module.ownservice.api.ResponseResult;
import com.dratetia.module.ownservice.model.CLOSOperationListModel;

/**
 * @desc 运营列表 viewModel
 */
public final class OperationListViewModel extends Repository {

    private final Lazy serviceApiLazy;

    public final LiveData<ResponseResult<CLOSOperationListModel>> loadOperationList(String type) {
        // A null type fails here, before any request is sent.
        Intrinsics.checkNotNullParameter(type, "type");
        final MutableLiveData liveData = new MutableLiveData();
        // A new LiveData is made per call, so separate loads never mix their results; it stays
        // empty until the callback sets a value.
        getServiceApi().getOperationMessages(type).enqueue(new OperationListCallback(liveData));
        return liveData;
    }

    private final OperationMessageApi getServiceApi() {
        return (OperationMessageApi) serviceApiLazy.getValue();
    }

    public OperationListViewModel() {
        // PUBLICATION mode may run the factory more than once under a race, but every reader gets
        // the first value stored.
        serviceApiLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, OperationServiceFactory.INSTANCE);
    }
}
