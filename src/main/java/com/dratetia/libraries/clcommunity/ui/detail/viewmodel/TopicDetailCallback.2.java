/*
 * Maps a forum-detail response to Result values. A body whose code equals successCode goes to
 * resultData as a success, and every other outcome goes to errorData as a failure. A non-matching
 * code yields a Failure.Error holding the server msg, or a fixed fallback text when msg is null or
 * empty, and a failed call yields Failure.Empty. Unlike TopicResultCallback, which wraps outcomes
 * in ViewState values, this wraps errors in Failure types.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.extra.Failure;
import com.dratetia.libraries.clcommunity.extra.Result;
import com.dratetia.libraries.clcommunity.model.detail.ForumDetailModel;

public final class TopicDetailCallback implements Callback<ForumDetailModel> {
    final int successCode;
    final MutableLiveData<Result<ForumDetailModel>> errorData;
    final MutableLiveData<Result<ForumDetailModel>> resultData;

    public TopicDetailCallback(int i, MutableLiveData<Result<ForumDetailModel>> mutableLiveData, MutableLiveData<Result<ForumDetailModel>> mutableLiveData2) {
        this.successCode = i;
        this.errorData = mutableLiveData;
        this.resultData = mutableLiveData2;
    }

    @Override
    public void onFailure(Call<ForumDetailModel> call, Throwable th) {
        this.errorData.setValue(Result.FACTORY.failure(Failure.Empty.INSTANCE));
    }

    @Override
    public void onResponse(Call<ForumDetailModel> call, Response<ForumDetailModel> response) {
        if (response != null) {
            String str;
            // A non-2xx status is treated like a missing body and ends at the fallback failure
            // below.
            if (!response.isSuccessful()) {
                response = null;
            }
            if (response != null) {
                ForumDetailModel forumDetailModel = (ForumDetailModel) response.body();
                if (forumDetailModel != null) {
                    Intrinsics.checkNotNullExpressionValue(forumDetailModel, "it");
                    if (forumDetailModel.getCode() == this.successCode) {
                        this.resultData.setValue(Result.FACTORY.success(forumDetailModel));
                        return;
                    } else {
                        MutableLiveData mutableLiveData = this.errorData;
                        Result.Factory factory = Result.FACTORY;
                        String msg = forumDetailModel.getMsg();
                        // A null or zero-length msg selects the fallback text; any other msg, such
                        // as "x", is passed through unchanged.
                        if (msg != null && msg.length() > 0) {
                            str = msg;
                        } else {
                            str = null;
                        }
                        mutableLiveData.setValue(factory.failure(new Failure.Error(str == null ? "服务器异常，无法获取数据" : msg, null, 2, null)));
                        return;
                    }
                }
            }
        }
        // Reached when the response is null, has a non-2xx status or has no body.
        this.errorData.setValue(Result.FACTORY.failure(new Failure.Error("服务器异常，无法获取数据", null, 2, null)));
    }
}
