/*
 * Extracts the list of pay package items from an ApiResponse<MsgPayPackageModel> and posts it to
 * the given LiveData, posting null on failure or on a missing envelope or payload.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.MsgPayPackageItemModel;
import cn.branonex.violationqueryverycool.model.MsgPayPackageModel;

import java.util.List;

public final class ViolationListCallback implements Callback<ApiResponse<MsgPayPackageModel>> {

    final MutableLiveData liveData;

    ViolationListCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<ApiResponse<MsgPayPackageModel>> call, Throwable t) {
        // Failure is signalled only by null, with no cause kept.
        this.liveData.setValue(null);
    }

    @Override
    public void onResponse(Call<ApiResponse<MsgPayPackageModel>> call, Response<ApiResponse<MsgPayPackageModel>> response) {
        MutableLiveData target = this.liveData;
        ApiResponse body = (ApiResponse)response.body();
        MsgPayPackageModel packageModel;
        List<MsgPayPackageItemModel> list;
        // Two levels are unwrapped: the envelope's data, then the model's list. No body or null
        // data gives null; otherwise whatever getList returns is posted, which may itself be null.
        if (body != null && (packageModel = (MsgPayPackageModel)body.data) != null) {
            list = packageModel.getList();
        } else {
            list = null;
        }

        target.setValue(list);
    }
}
