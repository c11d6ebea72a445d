/*
 * Posts the data of an ApiResponse<ViolationMsgPageModel> to the given LiveData, or null when the
 * call fails or yields nothing.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.violation.ViolationMsgPageModel;

public final class ViolationSummaryCallback implements Callback<ApiResponse<ViolationMsgPageModel>> {

    final MutableLiveData liveData;

    ViolationSummaryCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<ApiResponse<ViolationMsgPageModel>> call, Throwable t) {
        // Null is the only failure signal; the throwable is not passed on.
        liveData.setValue(null);
    }

    @Override
    public void onResponse(Call<ApiResponse<ViolationMsgPageModel>> call, Response<ApiResponse<ViolationMsgPageModel>> response) {
        MutableLiveData target = liveData;
        ApiResponse body = (ApiResponse) response.body();
        // A missing body and a body with null data both give null, so observers must treat null as
        // no summary.
        target.setValue(body != null ? (ViolationMsgPageModel) body.data : null);
    }
}
