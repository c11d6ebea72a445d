/*
 * Turns a Retrofit forum-list response into a Result on LiveData. A transport failure posts an
 * Empty view state. A null response, a non-2xx response or a missing body posts a default
 * server-error message. A body whose code matches the configured code posts success, and any other
 * body posts its own message, or the default when that message is null or empty.
 */
package com.dratetia.libraries.clcommunity.ui.feature.detail;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.extra.Result;
import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;
import com.dratetia.libraries.clcommunity.model.feature.FeatureForumList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FeatureLoaderCallback implements Callback<FeatureForumList> {
    // response code that marks a successful body
    final int code;
    /**
     * These are raw MutableLiveData types; FeatureLoader passes the same instance for both fields.
     */
    final MutableLiveData errorLiveData;
    final MutableLiveData resultLiveData;

    public FeatureLoaderCallback(int code, MutableLiveData errorLiveData, MutableLiveData resultLiveData) {
        this.code = code;
        this.errorLiveData = errorLiveData;
        this.resultLiveData = resultLiveData;
    }

    @Override
    public void onFailure(Call<FeatureForumList> call, Throwable t) {
        errorLiveData.setValue(Result.FACTORY.withState(ViewState.Empty.INSTANCE));
    }

    @Override
    public void onResponse(Call<FeatureForumList> call, Response<FeatureForumList> response) {
        BaseResponse data = null;
        if (response != null) {
            // Non-2xx responses are dropped here, so their bodies never reach the code check.
            response = response.isSuccessful() ? response : null;
            if (response != null) {
                data = response.body();
            }
        }
        if (data == null) {
            errorLiveData.setValue(Result.FACTORY.withState(new ViewState.Error("服务器异常，无法获取数据", null, 2, null)));
            return;
        }

        // Example: with code 1 from FeatureLoader, a body code of 1 is a success. A body code of 0
        // with message "" falls through to the default text.
        if (data.getCode() == code) {
            FeatureForumList body = (FeatureForumList) data;
            resultLiveData.setValue(Result.FACTORY.success(body));
        } else {
            String msg = data.getMsg();
            if (msg != null) {
                // An empty message is treated like a missing one, so the default text is used.
                if (!(msg.length() > 0)) {
                    msg = null;
                }
                if (msg != null) {
                    errorLiveData.setValue(Result.FACTORY.withState(new ViewState.Error(msg, null, 2, null)));
                    return;
                }
            }
            errorLiveData.setValue(Result.FACTORY.withState(new ViewState.Error("服务器异常，无法获取数据", null, 2, null)));
        }
    }
}
