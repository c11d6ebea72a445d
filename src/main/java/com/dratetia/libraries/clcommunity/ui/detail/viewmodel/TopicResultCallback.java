/*
 * Maps a forum-detail response to Result values that carry a ViewState. A 2xx body whose code
 * equals successCode goes to resultData as a success, and every other outcome goes to errorData. A
 * failed call gives ViewState.Empty, and a non-matching code gives ViewState.Error with the server
 * msg, or a fixed fallback text when msg is null or empty. Both loadTopicDetail methods use this
 * callback with one LiveData for both targets, so whichever outcome arrives replaces any busy
 * state set beforehand.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.extra.Result;
import com.dratetia.libraries.clcommunity.model.detail.ForumDetailModel;

public final class TopicResultCallback implements Callback<ForumDetailModel> {
    final int successCode;
    final MutableLiveData<Result<ForumDetailModel>> errorData;
    final MutableLiveData<Result<ForumDetailModel>> resultData;

    public TopicResultCallback(int i, MutableLiveData<Result<ForumDetailModel>> mutableLiveData, MutableLiveData<Result<ForumDetailModel>> mutableLiveData2) {
        this.successCode = i;
        this.errorData = mutableLiveData;
        this.resultData = mutableLiveData2;
    }

    @Override
    public void onFailure(Call<ForumDetailModel> call, Throwable th) {
        this.errorData.setValue(Result.FACTORY.withState(ViewState.Empty.INSTANCE));
    }

    @Override
    public void onResponse(Call<ForumDetailModel> call, Response<ForumDetailModel> response) {
        if (response != null) {
            String serverMsg;
            // A non-2xx status is treated like a missing body and falls through to the fallback
            // error.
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
                        // With successCode 1 and a body code of 0, a msg of "x" is shown as is,
                        // while a null or empty msg shows the fallback text.
                        if (msg != null && msg.length() > 0) {
                            serverMsg = msg;
                        } else {
                            serverMsg = null;
                        }
                        mutableLiveData.setValue(factory.withState(new ViewState.Error(serverMsg == null ? "服务器异常，无法获取数据" : msg, null, 2, null)));
                        return;
                    }
                }
            }
        }
        // Reached for a null response, a non-2xx status or a null body.
        this.errorData.setValue(Result.FACTORY.withState(new ViewState.Error("服务器异常，无法获取数据", null, 2, null)));
    }
}
