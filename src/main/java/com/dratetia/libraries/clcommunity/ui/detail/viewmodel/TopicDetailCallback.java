/*
 * Converts the reply to a share-configuration request into a Resource on the given LiveData. A
 * body with code 1 yields success holding its ShareConfigurationModel, and anything else yields an
 * error. TopicShareViewModel.loadShareConfiguration creates one instance for each call.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.ShareConfigurationModel;
import com.dratetia.libraries.clcommunity.model.base.DataResponse;

public final class TopicDetailCallback implements Callback<DataResponse<ShareConfigurationModel>> {
    final MutableLiveData data;

    TopicDetailCallback(MutableLiveData data) {
        super();
        this.data = data;
    }

    @Override
    public void onFailure(Call<DataResponse<ShareConfigurationModel>> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // A transport failure posts an error; the throwable is not passed on.
        this.data.setValue(Resource.Companion.error(""));
    }

    @Override
    public void onResponse(
            Call<DataResponse<ShareConfigurationModel>> call,
            Response<DataResponse<ShareConfigurationModel>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        if (response.isSuccessful()) {
            DataResponse<ShareConfigurationModel> body = response.body();
            // The null check runs first, so getCode is never called on null. body.data may still
            // be null and is posted as it is.
            if (body != null && body.getCode() == 1) {
                ShareConfigurationModel topic = body.data;
                this.data.setValue(Resource.Companion.success(topic));
            } else {
                // Uses the server's message, or a fixed text when the body or its message is null.
                String message = body != null ? body.getMsg() : null;
                if (message == null) {
                    message = "服务器异常，返回数据为空";
                }
                this.data.setValue(Resource.Companion.error(message));
            }
        } else {
            // Reached for non-2xx HTTP statuses; the error body is not read.
            this.data.setValue(Resource.Companion.error("服务器异常，无法获取数据"));
        }
    }
}
