/*
 * Turns the outcome of one Retrofit call for a shop detail into a ResponseResult and posts it to
 * the LiveData passed in. A transport failure becomes an error result that carries the Throwable.
 * An HTTP response counts as success only when it has a body, a 2xx status and a body code of 0.
 * Anything else is an unsuccessful result with no data.
 */
package com.dratetia.module.ownservice.ui.shopdetail;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.module.base.model.ShopDetailModel;
import com.dratetia.module.ownservice.api.NetworkState;
import com.dratetia.module.ownservice.api.ResponseResult;
import com.dratetia.module.ownservice.model.CLOSJsonResult;

public final class ShopDetailCallback implements Callback<CLOSJsonResult<ShopDetailModel>> {

    @NonNull
    final MutableLiveData liveData;

    ShopDetailCallback(@NonNull MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(@NonNull Call<CLOSJsonResult<ShopDetailModel>> call, @NonNull Throwable t) {
        // setValue is used, so this callback must be delivered on the main thread.
        liveData.setValue(ResponseResult.factory.error(t, null));
    }

    @Override
    public void onResponse(@NonNull Call<CLOSJsonResult<ShopDetailModel>> call, @NonNull Response<CLOSJsonResult<ShopDetailModel>> response) {
        ResponseResult data;
        // areEqual compares the boxed code with 0, so a null code fails the check. Example: HTTP
        // 200 with code 1 takes the else branch.
        if (response.body() != null && response.isSuccessful() && Intrinsics.areEqual(response.body().getCode(), 0)) {
            data = new ResponseResult(true, response.body().getData(), NetworkState.factory.success());
        } else {
            // The server message is used only when a body exists. Non-2xx responses usually have
            // no body here, which gives a null message.
            data = new ResponseResult(false, null, NetworkState.factory.error(null, response.body() != null ? response.body().getMessage() : null));
        }

        liveData.setValue(data);
    }
}
