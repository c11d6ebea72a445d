/*
 * Fetches the getForumTags list from the community service and delivers it as LiveData holding a
 * Result. loadCircleMain enqueues an asynchronous Retrofit call and returns an empty LiveData at
 * once. When the callback runs, it sets a single value. Code 1 gives the list, other codes give an
 * error with the server message or a default text, HTTP or body problems give the default error,
 * and transport failures give the empty state.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel;

import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.libraries.clcommunity.extra.Result;
import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.extra.mvvm.MvvmBase;
import com.dratetia.libraries.clcommunity.model.base.ApiResponse;
import com.dratetia.libraries.clcommunity.model.chelunhui.CircleMainModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MainRepository extends MvvmBase {

    public final LiveData<Result<List<CircleMainModel>>> loadCircleMain() {
        // A fresh holder for each call, so repeated calls start separate requests.
        MutableLiveData data = new MutableLiveData();


        CommunityExtKt.getService(CommunityService.class).getForumTags()
                .enqueue(new Callback<ApiResponse<List<CircleMainModel>>>(){
                    @Override
                    public void onFailure(Call<ApiResponse<List<CircleMainModel>>> call, Throwable t) {
                        // Failures before any response arrives become the empty state, not an
                        // error.
                        ViewState state = ViewState.Empty.INSTANCE;
                        data.setValue(Result.FACTORY.withState(state));
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<List<CircleMainModel>>> call, Response<ApiResponse<List<CircleMainModel>>> response) {
                        String message = "服务器异常，无法获取数据";
                        // A null response or non-2xx status goes to the fixed error at the end.
                        if (response != null && response.isSuccessful()) {
                            ApiResponse<List<CircleMainModel>> body = response.body();
                            if (body != null) {
                                // Only code 1 succeeds; the list is passed on unchanged, even if
                                // null or empty.
                                if (body.getCode() == 1) {
                                    data.setValue(Result.FACTORY.success(body.data));
                                    return;
                                }
                                // 服务端返回的提示为空时使用默认提示
                                String msg = body.getMsg();
                                // An empty or null msg keeps the default text; for example code 0
                                // with msg "busy" shows "busy".
                                if (msg != null && msg.length() > 0) {
                                    message = msg;
                                }
                                ViewState state = new ViewState.Error(message, null, 2, null);
                                data.setValue(Result.FACTORY.withState(state));
                                return;
                            }
                        }
                        // Used when there is no readable body to take a message from.
                        ViewState state = new ViewState.Error("服务器异常，无法获取数据", null, 2, null);
                        data.setValue(Result.FACTORY.withState(state));
                    }
                });

        // Empty until the callback fires; setValue there needs the main thread.
        return (LiveData)data;
    }
}
