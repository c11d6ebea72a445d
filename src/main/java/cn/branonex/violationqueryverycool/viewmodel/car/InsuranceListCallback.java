/*
 * Forwards a list of insurance records from a Retrofit call into a LiveData. It writes null when
 * the call fails or has no body, and otherwise writes the body's data as is. An empty list from
 * the server therefore stays distinct from null, which means failure.
 */
package cn.branonex.violationqueryverycool.viewmodel.car;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.InsuranceRecordItemModel;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class InsuranceListCallback implements Callback<ApiResponse<List<InsuranceRecordItemModel>>> {
    final MutableLiveData liveData;

    InsuranceListCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<ApiResponse<List<InsuranceRecordItemModel>>> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        liveData.setValue(null);
    }

    @Override
    public void onResponse(Call<ApiResponse<List<InsuranceRecordItemModel>>> call, Response<ApiResponse<List<InsuranceRecordItemModel>>> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        ApiResponse body = response.body();
        // The raw List cast is unchecked; element types rely on how the response was deserialized.
        liveData.setValue(body != null ? (List) body.data : null);
    }
}
