/*
 * Posts a LoadResult for a BaseResponse reply. A body with code 1 gives success. Otherwise it
 * posts a failure carrying the server msg, or a fixed text when the msg or the body is null. A
 * transport error fails with a fixed text and the Throwable.
 */
package com.dratetia.libraries.clinfo.ui.detail.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clinfo.extra.state.LoadResult;
import com.dratetia.libraries.clinfo.model.base.BaseResponse;

public final class UserInfoCallback implements Callback<BaseResponse> {
    final MutableLiveData liveData;

    UserInfoCallback(MutableLiveData data) {
        this.liveData = data;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> result) {

        BaseResponse body = result.body();
        // A non-2xx reply has a null body in Retrofit, so it lands in the failure branch.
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
