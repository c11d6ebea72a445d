/*
 * Passes the insurance overview for a car from a Retrofit call into a LiveData, as the body's data
 * or null. The code field of the body is ignored, so a response that reports an error but carries
 * data still delivers that data.
 */
package cn.branonex.violationqueryverycool.viewmodel.car;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.InsuranceInfoModel;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class InsuranceIndexCallback implements Callback<ApiResponse<InsuranceInfoModel>> {
    final MutableLiveData liveData;

    InsuranceIndexCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<ApiResponse<InsuranceInfoModel>> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        // A transport failure and a response without data look the same to observers: both produce
        // null.
        liveData.setValue(null);
    }

    @Override
    public void onResponse(Call<ApiResponse<InsuranceInfoModel>> call, Response<ApiResponse<InsuranceInfoModel>> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        ApiResponse body = response.body();
        liveData.setValue(body != null ? (InsuranceInfoModel) body.data : null);
    }
}
