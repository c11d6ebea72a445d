/*
 * Turns the outcome of an enqueued shops request into a ResponseResult on a LiveData that
 * ShopsRepository has already returned to its caller. A request counts as successful only when the
 * HTTP status is successful, a body is present and the body's code is 0. Every other reply, and
 * any transport failure, becomes an unsuccessful result. Values are written with setValue, which
 * LiveData allows only on the main thread, so the callbacks must arrive there.
 */
package com.dratetia.module.ownservice.ui.home;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.module.ownservice.api.ResponseResult;
import com.dratetia.module.ownservice.api.NetworkState;
import com.dratetia.module.ownservice.model.CLOSJsonResult;
import com.dratetia.module.ownservice.model.CLOSShopsResult;

public final class ShopsCallback implements Callback<CLOSJsonResult<CLOSShopsResult>> {
    final MutableLiveData<ResponseResult<CLOSShopsResult>> liveData;

    ShopsCallback(MutableLiveData<ResponseResult<CLOSShopsResult>> mutableLiveData) {
        this.liveData = mutableLiveData;
    }

    @Override
    public void onFailure(Call<CLOSJsonResult<CLOSShopsResult>> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        this.liveData.setValue(ResponseResult.factory.error(t, null));
    }

    @Override
    public void onResponse(Call<CLOSJsonResult<CLOSShopsResult>> call, Response<CLOSJsonResult<CLOSShopsResult>> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        MutableLiveData<ResponseResult<CLOSShopsResult>> mutableLiveData = this.liveData;
        boolean codeIsZero = false;
        if (!(response.body() == null || !response.isSuccessful())) {
            CLOSJsonResult<CLOSShopsResult> body = response.body();
            Integer code = body == null ? null : Integer.valueOf(body.getCode());
            if (code != null && code.intValue() == 0) {
                codeIsZero = true;
            }
            if (codeIsZero) {
                boolean successful = true;
                CLOSJsonResult<CLOSShopsResult> body2 = response.body();
                mutableLiveData.setValue(new ResponseResult<>(successful, body2 == null ? null : (CLOSShopsResult) body2.getData(), NetworkState.factory.success()));
                return;
            }
        }
        // Reached for an unsuccessful status, a null body or a nonzero code. For example, HTTP 200
        // with code 7 gives successful false, no data and the body's message in the error state,
        // while HTTP 500 with no body gives a null message.
        boolean successful = false;
        CLOSJsonResult<CLOSShopsResult> body3 = response.body();
        String message = body3 == null ? null : body3.getMessage();
        mutableLiveData.setValue(new ResponseResult<>(successful, null, NetworkState.factory.error(null, message), 2, null));
    }
}
