/*
 * Retrofit callback for a forum's recommended-topic feed. It unwraps each ForumRecWrapper into a
 * flat PagedList and posts it as a Resource. A body code other than 1, or a missing body, posts an
 * error with the server message when there is one. A non-2xx reply posts a generic error, and a
 * transport failure posts a network error. The page position from the server is copied into the
 * new list.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.base.ApiResponse;
import com.dratetia.libraries.clcommunity.model.PagedList;
import com.dratetia.libraries.clcommunity.model.forum.ForumRecWrapper;

import java.util.ArrayList;

public final class ForumFeedCallback implements Callback<ApiResponse<PagedList<ForumRecWrapper<Object>>>> {
    ForumFeedCallback(MutableLiveData resultData) {
        this.resultData = resultData;
    }

    final MutableLiveData resultData;

    @Override
    public void onFailure(Call<ApiResponse<PagedList<ForumRecWrapper<Object>>>> call, Throwable th) {
        this.resultData.setValue(Resource.Companion.error("网络错误"));
    }

    @Override
    public void onResponse(Call<ApiResponse<PagedList<ForumRecWrapper<Object>>>> call, Response<ApiResponse<PagedList<ForumRecWrapper<Object>>>> response) {
        String msg;
        if (response.isSuccessful()) {
            ApiResponse body = response.body();
            if (body == null || body.getCode() != 1) {
                MutableLiveData mutableLiveData = this.resultData;
                Resource.Companion companion = Resource.Companion;
                // Unlike the CircleMyForumModel and CircleForumModel callbacks, an empty message
                // string is passed through. Only a null body or a null message falls back to the
                // fixed text.
                if (body == null || (msg = body.getMsg()) == null) {
                    msg = "服务器异常，返回数据为空";
                }
                mutableLiveData.setValue(companion.error(msg));
                return;
            }
            // With code 1, data may still be null. That case gives a success holding an empty list
            // and a null pos.
            PagedList pagedList = (PagedList) body.data;
            // 取出每个推荐项包装的数据，跳过空项
            ArrayList arrayList = new ArrayList();
            Iterable<ForumRecWrapper> iterable = pagedList != null ? pagedList.getData() : null;
            if (iterable != null) {
                for (ForumRecWrapper forumRecWrapper : iterable) {
                    // For example, three wrappers where one is null and one wraps null data give a
                    // list holding one item.
                    Object data = forumRecWrapper != null ? forumRecWrapper.getData() : null;
                    if (data != null) {
                        arrayList.add(data);
                    }
                }
            }
            PagedList resultList = new PagedList();
            resultList.setData(arrayList);
            resultList.setPos(pagedList != null ? pagedList.getPos() : null);
            this.resultData.setValue(Resource.Companion.success(resultList));
            return;
        }
        this.resultData.setValue(Resource.Companion.error("服务器异常，无法获取数据"));
    }
}
