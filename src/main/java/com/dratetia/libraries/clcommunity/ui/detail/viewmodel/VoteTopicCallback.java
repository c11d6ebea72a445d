/*
 * Maps the reply to a vote-topic request into a Resource on the given LiveData. A body with code 1
 * yields success holding its PagedList of VoteTopicModel, and any other reply yields an error with
 * the server's message or a fixed one. VoteTopicViewModel.loadVoteTopic creates one instance for
 * each call.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.PagedList;
import com.dratetia.libraries.clcommunity.model.base.ApiResponse;
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel;

public final class VoteTopicCallback implements Callback<ApiResponse<PagedList<VoteTopicModel>>> {
    final MutableLiveData data;

    VoteTopicCallback(MutableLiveData data) {
        this.data = data;
    }

    @Override
    public void onFailure(
            Call<ApiResponse<PagedList<VoteTopicModel>>> call, Throwable t) {
        // Null arguments throw here, before anything is posted.
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // A transport failure posts a fixed message and discards the throwable.
        this.data.setValue(Resource.Companion.error("网络错误"));
    }

    @Override
    public void onResponse(Call<ApiResponse<PagedList<VoteTopicModel>>> call,
            Response<ApiResponse<PagedList<VoteTopicModel>>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        if (response.isSuccessful()) {
            ApiResponse<PagedList<VoteTopicModel>> body = response.body();
            // The null guard comes first, so getCode is never called on null. body.data may be
            // null and is posted as it is.
            if (body != null && body.getCode() == 1) {
                PagedList<VoteTopicModel> result = body.data;
                this.data.setValue(Resource.Companion.success(result));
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
