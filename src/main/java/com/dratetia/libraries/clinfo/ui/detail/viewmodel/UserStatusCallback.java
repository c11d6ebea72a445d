/*
 * Posts a LoadResult for a BaseResponse reply. A body with code 1 is a success. Any other code or
 * a missing body is a failure, which uses the server msg or a fixed text when none is given. A
 * transport error becomes a failure that carries the Throwable.
 */
package com.dratetia.libraries.clinfo.ui.detail.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clinfo.extra.state.LoadResult;
import com.dratetia.libraries.clinfo.model.base.BaseResponse;

public final class UserStatusCallback implements Callback<BaseResponse> {
    final MutableLiveData liveData;

    UserStatusCallback(MutableLiveData data) {
        this.liveData = data;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> result) {

        BaseResponse body = result.body();
        // Because Retrofit gives no body for a non-2xx status, such replies fall into the failure
        // branch.
        if (body != null && body.code == 1) {

            liveData.setValue(LoadResult.Companion.success());
        } else {

            String msg;
            if (body == null || (msg = body.msg) == null) {
                msg = "失败";
            }
            liveData.setValue(LoadResult.Companion.failed(msg, null));
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {

        liveData.setValue(LoadResult.Companion.failed("网络异常", t));
    }
}
