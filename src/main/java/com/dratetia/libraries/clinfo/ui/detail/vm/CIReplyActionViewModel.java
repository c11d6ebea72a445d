/*
 * Runs reply and topic actions for a detail screen through InfoApi and reports each outcome
 * through LiveData. The two reply methods first publish a loading PostAction on state for the
 * given tid and pid. They then enqueue the request and publish success or a failure message for
 * the same pair. The favourite methods skip the loading step and write the resulting favourite
 * flag, 1 or 0, to status. Every callback uses setValue, which LiveData allows only on the main
 * thread, so these callbacks rely on being delivered there.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clinfo.api.InfoApi;
import com.dratetia.libraries.clinfo.extra.state.LoadResult;
import com.dratetia.libraries.clinfo.model.base.BaseResponse;
import com.dratetia.libraries.clinfo.ui.detail.helper.PostAction;
import com.dratetia.libraries.clinfo.ui.detail.helper.TopicAction;
import com.dratetia.libraries.clinfo.ui.detail.viewmodel.BaseDetailViewModel;
import com.dratetia.support.http.ApiClient;

public class CIReplyActionViewModel extends BaseDetailViewModel {

    /**
     * One service proxy is built per view model and shared by all four request methods.
     */
    private InfoApi api = ApiClient.createService(InfoApi.class);

    /**
     * Each value carries the tid and pid it belongs to, so an observer can match a result to the
     * reply it changed.
     */
    private final MutableLiveData<PostAction> state = new MutableLiveData<>();
    private final MutableLiveData<LoadResult> result = new MutableLiveData<>();
    /**
     * Holds the favourite state after the last toggle, 1 for favourited and 0 for not, whether or
     * not the request worked.
     */
    private final MutableLiveData<Integer> status = new MutableLiveData<>();
    private final MutableLiveData<TopicAction> actionResult = new MutableLiveData<>();

    public final MutableLiveData<PostAction> getState() {
        return state;
    }

    public final MutableLiveData<LoadResult> getResult() {
        return result;
    }

    public final MutableLiveData<Integer> getStatus() {
        return status;
    }

    public final MutableLiveData<TopicAction> getActionResult() {
        return actionResult;
    }

    /**
     * Sends the deletePost-style managed request with the caller's type and reason. It shares its
     * result handling with removeReply: success only for an HTTP success whose body has code 1.
     */
    public final void submitReply(final String tid, final String pid, int type, String reason) {
        // Published before the request, so the UI can show progress while the call is in flight.
        state.setValue(new PostAction(tid, pid, LoadResult.Companion.loading()));

        api.deleteManagedPost(tid, pid, type, reason).enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // A null response returns without any update, which leaves the earlier loading
                // value in place.
                if (response == null) {
                    return;
                }

                if (response.isSuccessful()) {
                    BaseResponse resp = response.body();
                    // A missing body and a body whose code is anything but 1 both take the failure
                    // branch.
                    if (resp != null && resp.code == 1) {
                        state.setValue(new PostAction(tid, pid, LoadResult.Companion.success()));
                    } else {
                        // Prefers the server's own message and falls back to a fixed text only
                        // when there is no body or its msg is null.
                        String msg = resp == null || resp.msg == null ? "\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a" : resp.msg;
                        state.setValue(new PostAction(tid, pid, LoadResult.Companion.failed(msg, null)));
                    }
                } else {
                    // A non-2xx HTTP status gets its own fixed message, separate from the
                    // empty-body text above.
                    state.setValue(new PostAction(tid, pid, LoadResult.Companion.failed("\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u65e0\u6cd5\u83b7\u53d6\u6570\u636e", null)));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Transport errors keep the Throwable in the failure so observers can inspect the
                // cause.
                state.setValue(new PostAction(tid, pid, LoadResult.Companion.failed("\u7f51\u7edc\u9519\u8bef", t)));
            }
        });
    }

    /**
     * Same loading, success and failure flow as submitReply, but calls deletePost with only the
     * two ids.
     */
    public final void removeReply(final String tid, final String pid) {
        state.setValue(new PostAction(tid, pid, LoadResult.Companion.loading()));

        api.deletePost(tid, pid).enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response == null) {
                    return;
                }

                if (response.isSuccessful()) {
                    BaseResponse resp = response.body();
                    if (resp != null && resp.code == 1) {
                        state.setValue(new PostAction(tid, pid, LoadResult.Companion.success()));
                    } else {
                        String msg = resp == null || resp.msg == null ? "\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a" : resp.msg;
                        state.setValue(new PostAction(tid, pid, LoadResult.Companion.failed(msg, null)));
                    }
                } else {
                    state.setValue(new PostAction(tid, pid, LoadResult.Companion.failed("\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u65e0\u6cd5\u83b7\u53d6\u6570\u636e", null)));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                state.setValue(new PostAction(tid, pid, LoadResult.Companion.failed("\u7f51\u7edc\u9519\u8bef", t)));
            }
        });
    }

    /**
     * status ends as 1 only on a confirmed success; a non-2xx response, a missing body or code
     * other than 1, and onFailure all set 0.
     */
    public final void favoriteTopic(final String tid) {
        api.admireTopic(tid).enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response == null) {
                    return;
                }

                if (response.isSuccessful()) {
                    BaseResponse resp = response.body();
                    if (resp != null && resp.code == 1) {
                        status.setValue(1);
                        return;
                    }
                }
                // Reached both for a non-2xx response and for a 2xx response whose body fails the
                // code check.
                status.setValue(0);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                status.setValue(0);
            }
        });
    }

    /**
     * Mirrors favoriteTopic with the values swapped: success writes 0 and any failure writes 1, so
     * a failed unfavourite leaves the topic shown as favourited.
     */
    public final void unfavoriteTopic(final String tid) {
        api.cancelTopicAdmire(tid).enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response == null) {
                    return;
                }

                if (response.isSuccessful()) {
                    BaseResponse resp = response.body();
                    if (resp != null && resp.code == 1) {
                        status.setValue(0);
                        return;
                    }
                }
                status.setValue(1);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                status.setValue(1);
            }
        });
    }


}
