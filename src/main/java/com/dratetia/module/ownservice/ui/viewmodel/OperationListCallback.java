/*
 * Converts the outcome of the operation-message request into a ResponseResult on the view model's
 * LiveData. A network failure yields an error that carries the throwable. A reply succeeds only if
 * its HTTP status is 2xx, it has a body and the body's code equals 0, and then the body's data is
 * passed on. Every other reply yields a failed result, with the server message attached when a
 * body is present.
 */
package com.dratetia.module.ownservice.ui.viewmodel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.module.ownservice.api.NetworkState;
import com.dratetia.module.ownservice.api.ResponseResult;
import com.dratetia.module.ownservice.model.CLOSJsonResult;
import com.dratetia.module.ownservice.model.CLOSOperationListModel;

/**
 * @desc 运营列表 Callback
 */
public final class OperationListCallback implements Callback<CLOSJsonResult<CLOSOperationListModel>> {
    /**
     * 数据通道
     */
    final MutableLiveData<ResponseResult<CLOSOperationListModel>> liveData;

    @Override
    public void onFailure(Call<CLOSJsonResult<CLOSOperationListModel>> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // Retrofit on Android runs callbacks on the main thread by default, which setValue
        // requires.
        this.liveData.setValue(ResponseResult.factory.error(t, null));
    }

    @Override
    public void onResponse(Call<CLOSJsonResult<CLOSOperationListModel>> call, Response<CLOSJsonResult<CLOSOperationListModel>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        ResponseResult result;

        boolean isCodeSuccess = false;
        // Unsuccessful HTTP replies carry no parsed body, so the code is read only after both
        // checks pass.
        if (response.body() != null && response.isSuccessful()) {
            CLOSJsonResult body = (CLOSJsonResult) response.body();
            Integer code = body != null ? Integer.valueOf(body.getCode()) : null;
            // Only code 0 succeeds; a 200 reply whose body has code 500 still falls into the error
            // branch.
            isCodeSuccess = code != null && 0 == code;
        }

        if (isCodeSuccess) {
            CLOSJsonResult successBody = (CLOSJsonResult) response.body();
            // If the code is 0 but data is absent, observers get a success holding null.
            result = new ResponseResult(true, successBody != null ? successBody.getData() : null, NetworkState.factory.success());
            this.liveData.setValue(result);
        } else {
            CLOSJsonResult errorBody = (CLOSJsonResult) response.body();
            // The message stays null when no body came back, which is the case for any non-2xx
            // status. By the mask convention used here, mask 2 flags the second argument, the
            // data, to take its default.
            result = new ResponseResult(false, null, NetworkState.factory.error((Throwable) null, errorBody != null ? errorBody.getMessage() : null), 2, (DefaultConstructorMarker) null);
            this.liveData.setValue(result);
        }
    }

    OperationListCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }
}
