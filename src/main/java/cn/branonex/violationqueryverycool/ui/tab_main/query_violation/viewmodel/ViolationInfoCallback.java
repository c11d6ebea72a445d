/*
 * Unwraps an ApiResponse<MsgStatusModel> from a Retrofit call and posts only its data to the given
 * LiveData, or null when the call fails or yields nothing.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.violation.MsgStatusModel;

public final class ViolationInfoCallback implements Callback<ApiResponse<MsgStatusModel>> {

    final MutableLiveData liveData;

    ViolationInfoCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<ApiResponse<MsgStatusModel>> call, Throwable t) {
        liveData.setValue((Object)null);
    }

    @Override
    public void onResponse(Call<ApiResponse<MsgStatusModel>> call, Response<ApiResponse<MsgStatusModel>> response) {
        MutableLiveData target = liveData;
        ApiResponse body = (ApiResponse)response.body();
        // The envelope is dropped here. A missing body and a body whose data is null both post
        // null, the same as a transport failure.
        target.setValue(body != null ? (MsgStatusModel)body.data : null);
    }
}
