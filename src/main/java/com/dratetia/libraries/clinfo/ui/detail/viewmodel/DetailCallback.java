/*
 * Maps a post-page response onto Resource values for two LiveData targets. Unwrapped data goes to
 * resultLiveData, and any error goes to errorLiveData as a Resource holding a LoadState.Error.
 * loadPostInfo passes the same LiveData for both, so one stream carries either kind. The error
 * text is the server's msg when it is non-empty and a fixed default otherwise.
 */
package com.dratetia.libraries.clinfo.ui.detail.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.base.BaseResponse;
import com.dratetia.libraries.clinfo.model.infodetail.post.PostPageModel;
import com.dratetia.libraries.clinfo.resource.LoadState;
import com.dratetia.libraries.clinfo.resource.Resource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DetailCallback implements Callback<ApiResponse<PostPageModel>> {
    /**
     * Compared with BaseResponse.code; loadPostInfo passes 1.
     */
    final int successCode;
    final MutableLiveData errorLiveData;
    final MutableLiveData resultLiveData;

    public DetailCallback(int successCode, MutableLiveData errorLiveData, MutableLiveData resultLiveData) {
        this.successCode = successCode;
        this.errorLiveData = errorLiveData;
        this.resultLiveData = resultLiveData;
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        // A transport failure emits an Error state with the generic message.
        LoadState state = new LoadState.Error("服务器异常，无法获取数据", throwable);
        errorLiveData.setValue(Resource.FACTORY.withState(state));
    }

    @Override
    public void onResponse(Call call, Response response) {
        String message = "服务器异常，无法获取数据";
        if (response != null) {
            // An unsuccessful HTTP status is nulled here, so it skips body handling and falls
            // through to the default error at the end.
            if (!response.isSuccessful()) {
                response = null;
            }
            if (response != null) {
                BaseResponse body = (BaseResponse) response.body();
                if (body != null) {
                    if (body.code == successCode) {
                        // The cast holds because the callback is typed for ApiResponse bodies, and
                        // data is passed to Resource.FACTORY.wrap without a null check.
                        ApiResponse apiResponse = (ApiResponse) body;
                        resultLiveData.setValue(Resource.FACTORY.wrap(apiResponse.data));
                        return;
                    }
                    // A null msg keeps the default text, and a non-empty one such as "not found"
                    // replaces it. This error carries no throwable, unlike onFailure's.
                    String msg = body.getMsg();
                    if (msg != null) {
                        // an empty server message falls back to the default text
                        if (msg.length() <= 0) {
                            msg = null;
                        }
                        if (msg != null) {
                            message = msg;
                        }
                    }
                    LoadState state = new LoadState.Error(message, null);
                    errorLiveData.setValue(Resource.FACTORY.withState(state));
                    return;
                }
            }
        }
        // Reached for a null response, an unsuccessful status or a null body, always with the
        // default text and no cause.
        LoadState state = new LoadState.Error("服务器异常，无法获取数据", null);
        errorLiveData.setValue(Resource.FACTORY.withState(state));
    }
}
