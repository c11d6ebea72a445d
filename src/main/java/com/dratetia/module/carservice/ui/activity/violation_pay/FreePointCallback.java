/*
 * Retrofit callback that turns the free-point lookup into a RepoResult and publishes it on the
 * MutableLiveData given at construction. A body with data becomes a success result. A missing
 * body, missing data or any exception while reading them becomes a failure result, so each
 * finished call sets exactly one value.
 */
package com.dratetia.module.carservice.ui.activity.violation_pay;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.architecture.repo.FailureKt;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.repo.retrofit.JsonResult;
import com.dratetia.module.carservice.bean.FreePointModel;

public final class FreePointCallback implements Callback<JsonResult<FreePointModel>> {
    final MutableLiveData data;

    @Override
    public void onFailure(Call<JsonResult<FreePointModel>> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        // Network or conversion failures are wrapped unchanged as the failure cause.
        this.data.setValue(new RepoResult(FailureKt.failure(t)));
    }

    @Override
    public void onResponse(Call<JsonResult<FreePointModel>> call, Response<JsonResult<FreePointModel>> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        MutableLiveData data = this.data;
        RepoResult result;
        try {
            JsonResult<FreePointModel> it = response.body();
            if (it != null) {
                it.getCode();
            }
            if (it != null && it.getData() != null) {
                result = new RepoResult(it.getData());
            } else {
                // 没有数据时以接口返回的消息作为失败原因
                String message;
                // A null body, as with an HTTP error, or a null message falls back to an empty
                // message. The thrown exception is caught below and turned into a failure.
                if (it == null || (message = it.getMessage()) == null) {
                    message = "";
                }
                throw new RepositoryException(message);
            }
        } catch (Throwable e) {
            result = new RepoResult(FailureKt.failure(e));
        }

        data.setValue(result);
    }

    public FreePointCallback(MutableLiveData data) {
        this.data = data;
    }
}
