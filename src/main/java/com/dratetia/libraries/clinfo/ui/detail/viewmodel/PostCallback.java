/*
 * Delivers the HotPostModel from a successful response with body code 1 to the given LiveData.
 * Every other outcome posts nothing: a transport failure only prints its message to standard
 * output, and a non-1 code or missing body leaves the LiveData unchanged.
 */
package com.dratetia.libraries.clinfo.ui.detail.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.model.infodetail.post.HotPostModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PostCallback implements Callback<ApiResponse<HotPostModel>> {
    final MutableLiveData liveData;

    /**
     * Package-private, so only code in this package creates it, as PostDetailViewModel.loadPost
     * does once per request.
     */
    PostCallback(MutableLiveData liveData) {
        this.liveData = liveData;

    }

    @Override
    public void onFailure(Call<ApiResponse<HotPostModel>> call, Throwable throwable) {
        System.out.println(throwable != null ? throwable.getMessage() : null);
    }

    @Override
    public void onResponse(Call<ApiResponse<HotPostModel>> call,
                           Response<ApiResponse<HotPostModel>> response) {
        if (response != null) {
            // An unsuccessful status is nulled so the body check below sees no body.
            if (!response.isSuccessful()) {
                response = null;
            }
            ApiResponse body = response != null ? response.body() : null;
            if (body != null && body.code == 1) {
                HotPostModel data = (HotPostModel) body.data;
                liveData.setValue(data);
            } else {
                String msg = body != null ? body.msg : null;

            }
        }
    }
}
