/*
 * Delivers the insurance configuration from a Retrofit call to a LiveData as the body's data, or
 * null. Neither the HTTP status nor the body code is checked, so any response with a body passes
 * its data through, possibly null.
 */
package cn.branonex.violationqueryverycool.viewmodel.car;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.InsuranceConfigModel;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class InsuranceConfigCallback implements Callback<ApiResponse<InsuranceConfigModel>> {
    final MutableLiveData liveData;

    InsuranceConfigCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<ApiResponse<InsuranceConfigModel>> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        // Null is the only failure signal, so observers cannot tell a network error from an empty
        // response.
        liveData.setValue(null);
    }

    @Override
    public void onResponse(Call<ApiResponse<InsuranceConfigModel>> call, Response<ApiResponse<InsuranceConfigModel>> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        ApiResponse body = response.body();
        liveData.setValue(body != null ? (InsuranceConfigModel) body.data : null);
    }
}
