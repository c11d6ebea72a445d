/*
 * Receives the result of a paged topic request and publishes it into the MutableLiveData handed in
 * by the repository. Each outcome becomes a Resource: success carrying the PagedList, or error
 * with a short Chinese message. Transport failures, non-2xx HTTP responses, and bodies that are
 * missing or whose code is not 1 are all reported as errors.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.PagedList;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.model.base.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MainTopicCallback implements Callback<ApiResponse<PagedList<MainTopicModel>>> {
    final MutableLiveData data;

    MainTopicCallback(MutableLiveData data) {
        super();
        this.data = data;
    }

    @Override
    public void onFailure(Call<ApiResponse<PagedList<MainTopicModel>>> call, Throwable t) {
        data.setValue(Resource.Companion.error("网络错误"));
    }

    @Override
    public void onResponse(Call<ApiResponse<PagedList<MainTopicModel>>> call, Response<ApiResponse<PagedList<MainTopicModel>>> response) {
        if (response.isSuccessful()) {
            ApiResponse<PagedList<MainTopicModel>> body = response.body();
            // An HTTP success still counts as an error unless the body exists and its code is
            // exactly 1. The server's own msg is preferred, and a fixed "server error, empty data"
            // text is used when it is absent.
            if (body == null || body.getCode() != 1) {
                String msg = body != null ? body.getMsg() : null;
                if (msg == null) {
                    msg ="服务器异常，返回数据为空";
                }
                data.setValue(Resource.Companion.error(msg));
            } else {
                PagedList<MainTopicModel> result = body.data;
                data.setValue(Resource.Companion.success(result));
            }
        } else {
            data.setValue(Resource.Companion.error("服务器异常，无法获取数据"));
        }
    }
}
