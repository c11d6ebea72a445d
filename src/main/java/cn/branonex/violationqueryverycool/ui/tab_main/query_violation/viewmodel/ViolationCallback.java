/*
 * Publishes the add-car configuration from a Retrofit response on the LiveData passed in. A
 * transport failure sets null. A body with code 0 and non-null data sets that data. A missing
 * body, any other code, or null data leaves the LiveData unchanged, so observers get no update.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.violation.AddNewCarConfigModel;

public final class ViolationCallback implements Callback<ApiResponse<AddNewCarConfigModel>> {

    ViolationCallback(MutableLiveData data) {
        this.data = data;
    }

    @Override
    public void onFailure(Call<ApiResponse<AddNewCarConfigModel>> call, Throwable t) {
        // Observers must treat null as the signal that the request failed.
        this.data.setValue(null);
    }

    @Override
    public void onResponse(Call<ApiResponse<AddNewCarConfigModel>> call, Response<ApiResponse<AddNewCarConfigModel>> response) {
        ApiResponse apiResponse = (ApiResponse) response.body();
        if (apiResponse != null) {
            // only a successful result code publishes data
            if (apiResponse.getCode() != 0) {
                return;
            }

            AddNewCarConfigModel result = (AddNewCarConfigModel) apiResponse.data;
            if (result != null) {
                this.data.setValue(result);
            }
        }

    }

    final MutableLiveData data;
}
