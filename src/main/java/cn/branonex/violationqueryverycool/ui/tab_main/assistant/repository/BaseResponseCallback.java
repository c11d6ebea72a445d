/*
 * Retrofit callback used by AssistantRepository.getProfile that forwards the raw BaseResponse body
 * to its LiveData without checking its code or message. After a network failure, or when Retrofit
 * yields no body (as for an HTTP error status), the LiveData receives null.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.repository;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.BaseResponse;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class BaseResponseCallback implements Callback<BaseResponse> {
    final MutableLiveData liveData;

    BaseResponseCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(throwable, "");
        this.liveData.setValue(null);
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        this.liveData.setValue(response.body());
    }
}
