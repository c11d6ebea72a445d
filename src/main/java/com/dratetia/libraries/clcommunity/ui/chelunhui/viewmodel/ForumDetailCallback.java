/*
 * Retrofit callback for a circle's CircleForumModel detail. A 2xx reply whose body code equals the
 * configured success code posts a success Result with the data. Any other code posts an error
 * state, using the server message when it is non-empty. A missing body or a non-2xx status posts a
 * fixed server-error state. A transport failure posts the empty state.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.extra.Result;
import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.model.base.ApiResponse;
import com.dratetia.libraries.clcommunity.model.forum.CircleForumModel;

public final class ForumDetailCallback implements Callback<ApiResponse<CircleForumModel>> {
    public ForumDetailCallback(int successCode, MutableLiveData errorData, MutableLiveData successData) {
        this.successCode = successCode;
        this.errorData = errorData;
        this.successData = successData;
    }

    final int successCode;
    final MutableLiveData errorData;
    final MutableLiveData successData;

    @Override
    public void onResponse(Call<ApiResponse<CircleForumModel>> call, Response<ApiResponse<CircleForumModel>> response) {
        // A null response, an unsuccessful status and an absent body all collapse to null here and
        // are reported the same way below.
        ApiResponse<CircleForumModel> body = response != null && response.isSuccessful() ? response.body() : null;
        if (body != null) {
            if (body.getCode() == this.successCode) {
                successData.setValue(Result.FACTORY.success(body.data));
            } else {
                // 优先使用服务端返回的提示
                String errorMessage = "服务器异常，无法获取数据";
                String msg = body.getMsg();
                // Only a non-null, non-empty message replaces the fallback. An empty string from
                // the server keeps the fixed text.
                if (msg != null && msg.length() > 0) {
                    errorMessage = msg;
                }
                errorData.setValue(Result.FACTORY.withState(new ViewState.Error(errorMessage, null, 2, null)));
            }
        } else {
            errorData.setValue(Result.FACTORY.withState(new ViewState.Error("服务器异常，无法获取数据", null, 2, null)));
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<CircleForumModel>> call, Throwable th) {
        // Failures before any reply, such as no connection, give the empty state rather than an
        // error with a message.
        errorData.setValue(Result.FACTORY.withState(ViewState.Empty.INSTANCE));
    }
}
