/*
 * Turns the result of a share-configuration call into a Pair of an integer key and a Resource,
 * posted to LiveData. A successful HTTP response whose body code equals successCode goes to
 * successData under successKey, with the body's data wrapped. Every other outcome goes to
 * errorData under errorKey. The targets and keys are fixed at construction.
 */
package com.dratetia.libraries.clinfo.ui.detail.viewmodel;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.base.BaseResponse;
import com.dratetia.libraries.clinfo.model.infodetail.ShareConfigurationModel;
import com.dratetia.libraries.clinfo.resource.LoadState;
import com.dratetia.libraries.clinfo.resource.Resource;

public final class PostsCallback implements Callback<ApiResponse<ShareConfigurationModel>> {

    /**
     * This is the body code that counts as success; PostRepository passes 1.
     */
    final int successCode;
    final MutableLiveData errorData;
    final int errorKey;
    final MutableLiveData successData;
    final int successKey;

    public PostsCallback(int successCode, MutableLiveData errorData, int errorKey, MutableLiveData successData, int successKey) {
        this.successCode = successCode;
        this.errorData = errorData;
        this.errorKey = errorKey;
        this.successData = successData;
        this.successKey = successKey;
    }

    @Override
    public void onFailure(Call<ApiResponse<ShareConfigurationModel>> call, Throwable throwable) {
        // A transport failure posts the Idle state with no message. This differs from the Error
        // states that onResponse posts.
        this.errorData.setValue(new Pair(this.errorKey, Resource.FACTORY.withState(LoadState.Idle.INSTANCE)));
    }

    @Override
    public void onResponse(Call<ApiResponse<ShareConfigurationModel>> call, Response<ApiResponse<ShareConfigurationModel>> response) {
        String errorMessage = "服务器异常，无法获取数据";
        if (response != null) {
            // A null response, a status outside 200-299 or a null body all skip the branch below
            // and reach the default error at the end.
            Response<ApiResponse<ShareConfigurationModel>> successResponse = response.isSuccessful() ? response : null;
            if (successResponse != null) {
                BaseResponse body = successResponse.body();
                if (body != null) {
                    if (body.code == this.successCode) {
                        Intrinsics.checkExpressionValueIsNotNull(body, "it");
                        // The body is cast to ApiResponse so its data field can be read and
                        // wrapped.
                        ApiResponse resp = (ApiResponse) body;
                        this.successData.setValue(new Pair(successKey, Resource.FACTORY.wrap(resp.data)));
                    } else {
                        // 服务端返回非空消息时使用该消息，否则使用默认提示
                        String msg = body.getMsg();
                        // For example, code 0 with a null or empty msg keeps the default text,
                        // while a non-empty msg replaces it.
                        if (msg != null && msg.length() > 0) {
                            errorMessage = msg;
                        }
                        this.errorData.setValue(new Pair(errorKey, Resource.FACTORY.withState(new LoadState.Error(errorMessage, null, 2, null))));
                    }
                    // Returning here keeps a handled body from also reaching the fallback error
                    // below.
                    return;
                }
            }
        }

        errorMessage = "服务器异常，无法获取数据";
        this.errorData.setValue(new Pair(this.errorKey, Resource.FACTORY.withState(new LoadState.Error(errorMessage, null, 2, null))));
    }
}
