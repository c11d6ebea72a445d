/*
 * Hands one insurance record's detail from a Retrofit response to a LiveData, or null when no body
 * or data is available. The response status and the body code are not consulted before the data is
 * forwarded.
 */
package cn.branonex.violationqueryverycool.viewmodel.car;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.InsuranceRecordDetail;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class InsuranceInfoCallback implements Callback<ApiResponse<InsuranceRecordDetail>> {
    final MutableLiveData liveData;

    InsuranceInfoCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<ApiResponse<InsuranceRecordDetail>> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        // Any throwable collapses to null here, and no error text reaches the observer.
        liveData.setValue(null);
    }

    @Override
    public void onResponse(Call<ApiResponse<InsuranceRecordDetail>> call, Response<ApiResponse<InsuranceRecordDetail>> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        ApiResponse body = response.body();
        liveData.setValue(body != null ? (InsuranceRecordDetail) body.data : null);
    }
}
