/*
 * Retrofit callback that posts an activities DualListModel to LiveData as a Resource. It reports
 * success when the reply is 2xx and the body code is 1. Otherwise it reports an error, using the
 * server message when there is one.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.DualListModel;
import com.dratetia.libraries.clcommunity.model.base.ApiResponse;
import com.dratetia.libraries.clcommunity.model.flag.ActivityItem;

public final class ForumThreadCallback implements Callback<ApiResponse<DualListModel<ActivityItem, ActivityItem>>> {
    ForumThreadCallback(MutableLiveData resultData) {
        this.resultData = resultData;
    }

    final MutableLiveData resultData;

    @Override
    public void onFailure(Call<ApiResponse<DualListModel<ActivityItem, ActivityItem>>> call, Throwable th) {
        // Transport failures get a fixed network-error message, not the empty state that the
        // CircleMyForumModel and CircleForumModel callbacks use.
        this.resultData.setValue(Resource.Companion.error("网络错误"));
    }

    @Override
    public void onResponse(Call<ApiResponse<DualListModel<ActivityItem, ActivityItem>>> call, Response<ApiResponse<DualListModel<ActivityItem, ActivityItem>>> response) {
        if (response.isSuccessful()) {
            ApiResponse body = response.body();
            if (body == null || body.getCode() != 1) {
                String msg;
                if (body == null || (msg = body.getMsg()) == null) {
                    msg = "服务器异常，返回数据为空";
                }
                this.resultData.setValue(Resource.Companion.error(msg));
            } else {
                // data is passed through even when null, so observers must handle a success with
                // no payload.
                this.resultData.setValue(Resource.Companion.success((DualListModel) body.data));
            }
        } else {
            this.resultData.setValue(Resource.Companion.error("服务器异常，无法获取数据"));
        }
    }
}
