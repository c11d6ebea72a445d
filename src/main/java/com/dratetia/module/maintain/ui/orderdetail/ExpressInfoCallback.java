/*
 * Turns the outcome of an asynchronous express-info request into one RepoResult placed in the
 * LiveData passed to the constructor. Network errors come through onFailure and server replies
 * through onResponse, and each path ends in a single setValue holding either the model or a
 * failure wrapping the cause.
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
import com.dratetia.module.maintain.model.OrderExpressInfoModel;

public final class ExpressInfoCallback implements Callback<JsonResult<OrderExpressInfoModel>> {

    final MutableLiveData liveData;

    public ExpressInfoCallback(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void onFailure(Call<JsonResult<OrderExpressInfoModel>> call, Throwable t) {
        liveData.setValue(new RepoResult<>(FailureKt.failure(t)));
    }

    @Override
    public void onResponse(Call<JsonResult<OrderExpressInfoModel>> call, Response<JsonResult<OrderExpressInfoModel>> response) {
        RepoResult<OrderExpressInfoModel> result;
        try {
            // Retrofit returns a null body for a non-2xx status, so such replies also become
            // failures below.
            JsonResult<OrderExpressInfoModel> body = response.body();
            if (body != null) {
                // the result code is read but not checked; only the data decides success
                body.getCode();
            }
            if (body != null && body.getData() != null) {
                result = new RepoResult<>(body.getData());
            } else {
                String message = body != null ? body.getMessage() : null;
                // Null data yields a RepositoryException with the server message, or an empty one
                // when that message is null.
                throw new RepositoryException(message != null ? message : "");
            }
        } catch (Throwable e) {
            result = new RepoResult<>(FailureKt.failure(e));
        }
        liveData.setValue(result);
    }
}
