/*
 * Requests forum series data from the community service and hands each outcome to callers as
 * LiveData holding a Result. Both methods follow the same path. Each creates a fresh
 * MutableLiveData, enqueues an asynchronous Retrofit call and returns the still-empty LiveData at
 * once. Exactly one value is set later, from whichever callback Retrofit invokes. Code 1 yields
 * success data, any other code or an unsuccessful HTTP response yields an error state, and a
 * transport failure yields the empty state.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel;

import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.libraries.clcommunity.extra.Result;
import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.extra.mvvm.MvvmBase;
import com.dratetia.libraries.clcommunity.model.base.ApiResponse;
import com.dratetia.libraries.clcommunity.model.chelunhui.CircleForumSeriesModel;
import com.dratetia.libraries.clcommunity.model.chelunhui.CircleSubForumSeriesModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CarSeriesRepository extends MvvmBase {

    /**
     * 加载车系的列表
     */
    public final LiveData<Result<CircleForumSeriesModel>> loadForumSeries() {
        // A new holder is made for every call, so each call sends its own request, and observers
        // of an earlier LiveData never receive later results.
        MutableLiveData data = new MutableLiveData();

             CommunityExtKt.getService(CommunityService.class).getHostCategories()
                .enqueue(new Callback<ApiResponse<CircleForumSeriesModel>>(){
                    @Override
                    public void onFailure(Call<ApiResponse<CircleForumSeriesModel>> call, Throwable t) {
                        // Network failures and exceptions raised while building the request or
                        // reading the response end here; they are reported as the empty state, not
                        // as an error.
                        ViewState state = ViewState.Empty.INSTANCE;
                        // setValue must run on the main thread, so this depends on Retrofit
                        // delivering the callback there.
                        data.setValue(Result.FACTORY.withState(state));
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<CircleForumSeriesModel>> call, Response<ApiResponse<CircleForumSeriesModel>> response) {
                        String message = "服务器异常，无法获取数据";
                        // A null response or a non-2xx status skips this block and falls through
                        // to the fixed error below.
                        if (response != null && response.isSuccessful()) {
                            ApiResponse<CircleForumSeriesModel> body = response.body();
                            if (body != null) {
                                // Only code 1 counts as success; body.data is passed on as it is,
                                // even when it is null.
                                if (body.getCode() == 1) {
                                    data.setValue(Result.FACTORY.success(body.data));
                                    return;
                                }
                                // 服务端返回的提示为空时使用默认提示
                                String msg = body.getMsg();
                                // For example, code 0 with msg "" keeps the default text, while a
                                // non-empty msg replaces it.
                                if (msg != null && msg.length() > 0) {
                                    message = msg;
                                }
                                ViewState state = new ViewState.Error(message, null, 2, null);
                                data.setValue(Result.FACTORY.withState(state));
                                return;
                            }
                        }
                        // Reached when the HTTP status is unsuccessful or the body is null, where
                        // there is no server message to show.
                        ViewState state = new ViewState.Error("服务器异常，无法获取数据", null, 2, null);
                        data.setValue(Result.FACTORY.withState(state));
                    }
                });

        // Returned before the request completes; observers see no value until a callback sets one.
        return (LiveData)data;
    }

    /**
     * 加载不同类型的车型状态
     */
    public final LiveData<Result<CircleSubForumSeriesModel>> loadSubForumSeries(String cid, String sortKey, int type) {
        // Same flow as loadForumSeries; cid, sortKey and type are forwarded to getForumPage
        // without any checks.
        MutableLiveData data = new MutableLiveData();

        CommunityExtKt.getService(CommunityService.class).getForumPage(cid, sortKey,type)
                .enqueue(new Callback<ApiResponse<CircleSubForumSeriesModel>>(){
                    @Override
                    public void onFailure(Call<ApiResponse<CircleSubForumSeriesModel>> call, Throwable t) {
                        // A transport failure again maps to the empty state instead of an error.
                        ViewState state = ViewState.Empty.INSTANCE;
                        data.setValue(Result.FACTORY.withState(state));
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<CircleSubForumSeriesModel>> call, Response<ApiResponse<CircleSubForumSeriesModel>> response) {
                        String message = "服务器异常，无法获取数据";
                        if (response != null && response.isSuccessful()) {
                            ApiResponse<CircleSubForumSeriesModel> body = response.body();
                            if (body != null) {
                                // Code 1 is the only success code; every other code takes the
                                // error branch below.
                                if (body.getCode() == 1) {
                                    data.setValue(Result.FACTORY.success(body.data));
                                    return;
                                }
                                // 服务端返回的提示为空时使用默认提示
                                String msg = body.getMsg();
                                if (msg != null && msg.length() > 0) {
                                    message = msg;
                                }
                                ViewState state = new ViewState.Error(message, null, 2, null);
                                data.setValue(Result.FACTORY.withState(state));
                                return;
                            }
                        }
                        // A null body or an unsuccessful HTTP status gets the fixed default
                        // message.
                        ViewState state = new ViewState.Error("服务器异常，无法获取数据", null, 2, null);
                        data.setValue(Result.FACTORY.withState(state));
                    }
                });

        return (LiveData)data;
    }
}
