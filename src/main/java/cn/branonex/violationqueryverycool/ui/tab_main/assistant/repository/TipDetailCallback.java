package cn.branonex.violationqueryverycool.ui.tab_main.assistant.repository;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.assistant.AssistantExtraInfoModel;

import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for AssistantRepository.getTipDetail that unwraps ApiResponse.data as an
 * AssistantExtraInfoModel and stores it in the LiveData. Network failures and missing bodies both
 * publish null.
 */
public final class TipDetailCallback implements Callback<ApiResponse<AssistantExtraInfoModel>> {
    final MutableLiveData liveData;

    TipDetailCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<ApiResponse<AssistantExtraInfoModel>> call, Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(throwable, "");
        this.liveData.setValue(null);
    }

    @Override
    public void onResponse(Call<ApiResponse<AssistantExtraInfoModel>> call, Response<ApiResponse<AssistantExtraInfoModel>> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        MutableLiveData liveData = this.liveData;
        ApiResponse tipApiCall = response.body();
        // The server code is not checked, so a response with any code publishes whatever data it
        // carries, possibly null.
        liveData.setValue(tipApiCall != null ? (AssistantExtraInfoModel) tipApiCall.data : null);
    }
}
