/*
 * Reports the outcome of a BaseResponse request as a LoadState on one LiveData. The state becomes
 * success only when the body exists and its code is 1. Otherwise it becomes an error with the
 * server message, which may be null. A network failure sets an error carrying the throwable.
 */
package cn.branonex.violationqueryverycool.ui.profile.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.BaseResponse;
import cn.branonex.violationqueryverycool.state.LoadState;

public final class UserFlagCallback implements Callback<BaseResponse> {
    final MutableLiveData stateData;

    UserFlagCallback(MutableLiveData stateData) {
        this.stateData = stateData;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "result");
        BaseResponse body = response.body();
        // The HTTP status is not checked directly; Retrofit gives a null body for non-2xx
        // responses, so they end here with a null message.
        if (body == null || body.getCode() != 1) {
            this.stateData.setValue(LoadState.error(body != null ? body.getMsg() : null, null));
        } else {
            this.stateData.setValue(LoadState.success());
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        // The message is null, so observers must take any text from the throwable.
        this.stateData.setValue(LoadState.error(null, t));
    }
}
