/*
 * Retrofit callback that turns a CircleMyForumModel response into LiveData results. A 2xx reply
 * whose body code equals the configured success code posts a success Result carrying the data. Any
 * other body code, a missing body or a non-2xx reply posts an error state. A transport failure
 * posts the empty state instead. Errors and successes may be sent to the same LiveData.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.extra.Result;
import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.model.base.ApiResponse;
import com.dratetia.libraries.clcommunity.model.chelunhui.CircleMyForumModel;

public final class DratetiaHuiCallback implements Callback<ApiResponse<CircleMyForumModel>> {
    public DratetiaHuiCallback(int successCode, MutableLiveData errorData, MutableLiveData successData) {
        this.successCode = successCode;
        this.errorData = errorData;
        this.successData = successData;
    }

    final int successCode;
    final MutableLiveData errorData;
    final MutableLiveData successData;

    @Override
    public void onResponse(Call<ApiResponse<CircleMyForumModel>> call, Response<ApiResponse<CircleMyForumModel>> response) {
        // A null response, a non-2xx status and a missing body all become null here, so all of
        // them take the generic-error branch below.
        ApiResponse<CircleMyForumModel> body = response != null && response.isSuccessful() ? response.body() : null;
        if (body != null) {
            if (body.getCode() == this.successCode) {
                successData.setValue(Result.FACTORY.success(body.data));
            } else {
                // 优先使用服务端返回的提示
                String errorMessage = "服务器异常，无法获取数据";
                String msg = body.getMsg();
                // A null or empty server message keeps the fallback text. For example, code 0 with
                // msg "" still shows the fixed server-error message.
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
    public void onFailure(Call<ApiResponse<CircleMyForumModel>> call, Throwable th) {
        // Network and conversion failures show the empty state, not an error message, so no server
        // text reaches the view here.
        errorData.setValue(Result.FACTORY.withState(ViewState.Empty.INSTANCE));
    }
}
