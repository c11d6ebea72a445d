package cn.branonex.violationqueryverycool.ui.tab_main.assistant.repository;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.assistant.AssistantExtraInfo;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TipDetailCallback implements Callback<ApiResponse<AssistantExtraInfo>> {
    final MutableLiveData liveData;

    TipDetailCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<ApiResponse<AssistantExtraInfo>> call, Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(throwable, "");
        this.liveData.setValue(null);
    }

    @Override
    public void onResponse(Call<ApiResponse<AssistantExtraInfo>> call, Response<ApiResponse<AssistantExtraInfo>> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        MutableLiveData liveData = this.liveData;
        ApiResponse tipApiCall = response.body();
        liveData.setValue(tipApiCall != null ? (AssistantExtraInfo) tipApiCall.data : null);
    }
}
