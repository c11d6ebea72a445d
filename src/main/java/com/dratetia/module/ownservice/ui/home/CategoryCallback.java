/*
 * Turns a category-list response into a ResponseResult and posts it to the LiveData it was given.
 * A result counts as success only when the HTTP call succeeded, a body is present and its code is
 * 0; every other outcome posts a failure.
 */
package com.dratetia.module.ownservice.ui.home;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.module.ownservice.api.NetworkState;
import com.dratetia.module.ownservice.api.ResponseResult;
import com.dratetia.module.ownservice.model.CLOSJsonListResult;
import com.dratetia.module.ownservice.model.CLOSOwnerServiceCategory;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CategoryCallback implements Callback<CLOSJsonListResult<CLOSOwnerServiceCategory>> {
    final MutableLiveData<ResponseResult<List<CLOSOwnerServiceCategory>>> liveData;

    CategoryCallback(MutableLiveData<ResponseResult<List<CLOSOwnerServiceCategory>>> liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(@NotNull Call<CLOSJsonListResult<CLOSOwnerServiceCategory>> call, @NotNull Throwable t) {
        // Transport failure: the throwable is passed on, with no message.
        liveData.setValue(ResponseResult.factory.error(t, null));
    }

    @Override
    public void onResponse(@NotNull Call<CLOSJsonListResult<CLOSOwnerServiceCategory>> call, @NotNull Response<CLOSJsonListResult<CLOSOwnerServiceCategory>> response) {
        MutableLiveData target = liveData;
        ResponseResult result;
        // A missing body or a non-2xx status skips the code check and falls through to the failure
        // branch below.
        if (response.body() != null && response.isSuccessful()) {
            CLOSJsonListResult<CLOSOwnerServiceCategory> inner = response.body();
            Integer code = inner != null ? inner.getCode() : null;
            if (code != null && code.intValue() == 0) {
                CLOSJsonListResult<CLOSOwnerServiceCategory> body = response.body();
                // Success can still carry a null list when the body's data is null.
                result = new ResponseResult<>(true, body != null ? (List) body.getData() : null, NetworkState.factory.success());
                target.setValue(result);
                return;
            }
        }

        CLOSJsonListResult<CLOSOwnerServiceCategory> inner = response.body();
        // The failure keeps the server's message when a body exists, else null; the list is always
        // null here.
        result = new ResponseResult<>(false, (List) null, NetworkState.factory.error(null, inner != null ? inner.getMessage() : null), 2, null);
        target.setValue(result);
    }
}
