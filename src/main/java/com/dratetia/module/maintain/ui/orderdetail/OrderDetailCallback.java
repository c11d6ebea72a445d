/*
 * Delivers the order-detail reply to the caller's LiveData as a RepoResult, set once per call.
 * onFailure wraps the transport error directly, while onResponse succeeds only when a body with
 * non-null data arrives and otherwise reports a failure, so observers need only check the
 * RepoResult.
 */
package com.dratetia.module.maintain.ui.orderdetail;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.maintain.model.MaintenanceOrderDetailModel;

public final class OrderDetailCallback implements Callback<JsonResult<MaintenanceOrderDetailModel>> {

    final MutableLiveData liveData;

    public OrderDetailCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<JsonResult<MaintenanceOrderDetailModel>> call, Throwable t) {
        liveData.setValue(new RepoResult<>(FailureKt.failure(t)));
    }

    @Override
    public void onResponse(Call<JsonResult<MaintenanceOrderDetailModel>> call, Response<JsonResult<MaintenanceOrderDetailModel>> response) {
        RepoResult<MaintenanceOrderDetailModel> result;
        try {
            // A body is null when the HTTP status is not 2xx, which leads to the failure branch
            // with an empty message.
            JsonResult<MaintenanceOrderDetailModel> body = response.body();
            if (body != null) {
                // the result code is read but not checked; only the data decides success
                body.getCode();
            }
            if (body != null && body.getData() != null) {
                result = new RepoResult<>(body.getData());
            } else {
                String message = body != null ? body.getMessage() : null;
                throw new RepositoryException(message != null ? message : "");
            }
        } catch (Throwable e) {
            result = new RepoResult<>(FailureKt.failure(e));
        }
        liveData.setValue(result);
    }
}
