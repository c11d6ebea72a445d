/*
 * Loads one thread's detail through InfoApi and publishes it through two LiveData. state carries
 * the loading, success or failed LoadResult, and detail carries the PostResponse. Callers observe
 * both, then call loadDetail. Each call posts loading first, and the enqueued getTopic callback
 * posts the outcome. Only a body with code 1 updates detail; failures change state alone, so
 * detail keeps any earlier value.
 */
package com.dratetia.libraries.clinfo.ui.detail.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clinfo.api.InfoApi;
import com.dratetia.libraries.clinfo.extra.state.LoadResult;
import com.dratetia.libraries.clinfo.model.base.BaseResponse;
import com.dratetia.libraries.clinfo.model.infodetail.post.PostResponse;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.ParamMap;

import java.util.Map;

/**
 * <p>描述：帖子详情的ViewModel</p>
 * <p>功能：</p>
 * 1. 加载帖子详情<br>
 * 2. 通过LiveData发布加载状态和详情数据<br>
 * <p>使用示例：</p>
 * <pre>
 *     // 监听加载状态
 *     viewModel.getState().observe(this, new Observer<LoadResult>() { ... });
 *     // 监听详情
 *     viewModel.getDetail().observe(this, new Observer<PostResponse>() { ... });
 *     // 请求加载详情
 *     viewModel.loadDetail(tid);
 * </pre>
 *
 */

public class TopicInfoViewModel extends BaseDetailViewModel {

    private InfoApi api;
    private final MutableLiveData<LoadResult> state;
    private final MutableLiveData<PostResponse> detail;

    public TopicInfoViewModel() {
        super();
        // The service is built once per view model and reused by every loadDetail call.
        api = ApiClient.createService(InfoApi.class);
        state = new MutableLiveData<>();
        detail = new MutableLiveData<>();
    }

    public final MutableLiveData<LoadResult> getState() {
        return state;
    }

    public final MutableLiveData<PostResponse> getDetail() {
        return detail;
    }


    public final void loadDetail(String tid) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        Map<String, String> params = new ParamMap();
        params.put("tid", tid);
        params.put("no_content", "1");
        params.put("with_forum", "1");
        // Loading is posted before the request is enqueued, so observers see it ahead of any
        // result.
        state.setValue(LoadResult.Companion.loading());
        api.getTopic(params).enqueue(new Callback<PostResponse>() {
            @Override
            public void onResponse(Call<PostResponse> call, Response<PostResponse> response) {
                // A null response posts nothing, which leaves state at loading.
                if (response != null) {
                    if (response.isSuccessful()) {
                        final BaseResponse body = response.body();
                        if (body != null && body.code == 1) {
                            PostResponse body1 = (PostResponse) body;
                            // detail is set before state turns to success, so an observer reacting
                            // to success can already read the new detail value.
                            detail.setValue(body1);
                            state.setValue(LoadResult.Companion.success());
                        } else {
                            String msg;
                            // Only a null body or a null msg falls back to the default text. An
                            // empty msg string is passed through as it is.
                            if (body == null || (msg = body.msg) == null) {
                                msg = "服务器异常，返回数据为空";
                            }
                            state.setValue(LoadResult.Companion.failed(msg, null));
                        }
                    } else {
                        state.setValue(LoadResult.Companion.failed("服务器异常，无法获取数据", null));
                    }
                }
            }

            @Override
            public void onFailure(Call<PostResponse> call, Throwable throwable) {
                // The throwable is kept in the failed result alongside the fixed network message.
                state.setValue(LoadResult.Companion.failed("网络错误,请稍后重试", throwable));
            }
        });
    }

}
