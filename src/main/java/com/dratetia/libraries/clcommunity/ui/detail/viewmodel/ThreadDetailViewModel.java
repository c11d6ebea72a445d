/*
 * Backs a thread detail screen by sending Retrofit calls and publishing their outcomes through
 * LiveData. loadThreadDetail keeps one pending call, so a newer load cancels the older one, and it
 * reports progress through the shared actionState. reportPost fills the shared replyLiveData and
 * reports progress in saveState. loadPostDetail, deletePost, setPostTop and loadPostState each
 * return a fresh LiveData that a callback class fills. In setPostTop, a check reply with code 1
 * starts a second request whose result lands in the same LiveData.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.libraries.clcommunity.extra.Result;
import com.dratetia.libraries.clcommunity.extra.mvvm.MvvmBase;
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.model.base.ApiResponse;
import com.dratetia.libraries.clcommunity.model.dratetia.HotPostResponse;
import com.dratetia.libraries.clcommunity.model.dratetia.PostResponse;
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyPage;
import com.dratetia.libraries.clcommunity.model.forum.TakeAnswerModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.support.http.ApiClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ThreadDetailViewModel extends MvvmBase {

    /**
     * Built once for each view model. The action methods below obtain their services from
     * CommunityExtKt or ApiClient rather than from this field.
     */
    private CommunityService api = ApiClient.createService(CommunityService.class);
    /**
     * The most recent getBigPost call, kept only so that the next loadThreadDetail can cancel it.
     */
    private Call<ApiResponse<PostResponse>> pendingCall;

    private final MutableLiveData<ReplyPage> replyLiveData = new MutableLiveData<ReplyPage>();
    /**
     * Shared status for loadThreadDetail: the outcome of every call lands here, whichever returned
     * LiveData the caller observes.
     */
    private final MutableLiveData<UiState> actionState = new MutableLiveData<UiState>();
    /**
     * Status for reportPost: it is set to loading when the call starts, then to success or error.
     */
    private final MutableLiveData<UiState> saveState = new MutableLiveData<UiState>();

    public final MutableLiveData<ReplyPage> getReplyLiveData() {
        return this.replyLiveData;
    }

    public final MutableLiveData<UiState> getActionState() {
        return this.actionState;
    }

    public final MutableLiveData<UiState> getSaveState() {
        return this.saveState;
    }

    public final LiveData<PostResponse> loadThreadDetail(@NotNull String tid, @Nullable String pageForFirst, int page) {
        final MutableLiveData<PostResponse> detail = new MutableLiveData<PostResponse>();
        Call<ApiResponse<PostResponse>> precall = this.pendingCall;
        // Cancelling makes Retrofit deliver the old call to onFailure, where isCanceled() turns it
        // into a success state instead of an error.
        if (precall != null) {
            precall.cancel();
        }
        Call<ApiResponse<PostResponse>> call = api.getBigPost(tid, pageForFirst, page);
        call.enqueue(new Callback<ApiResponse<PostResponse>>() {
            @Override
            public void onFailure(Call<ApiResponse<PostResponse>> call, Throwable t) {
                // Example: a timeout on a live call posts an error with the fixed network text and
                // t, while a call cancelled by a newer load posts success so no error is shown.
                getActionState().setValue(call != null && !call.isCanceled() ? UiState.Companion.error("网络错误", t) : UiState.Companion.success());
            }

            @Override
            public void onResponse(Call<ApiResponse<PostResponse>> call, Response<ApiResponse<PostResponse>> response) {
                // A null response posts nothing, which leaves actionState at its previous value.
                if (response != null) {
                    if (response.isSuccessful()) {
                        ApiResponse<PostResponse> body = response.body();
                        // Only code 1 counts as success. The server msg replaces the fixed text
                        // when it is present; a null body keeps the fixed text.
                        if (body != null && body.getCode() == 1) {
                            detail.setValue(body.data);
                            getActionState().setValue(UiState.Companion.success());
                        } else {
                            String message = "服务器异常，返回数据为空";
                            if (body != null) {
                                String msg = body.getMsg();
                                message = msg == null ? message : msg;
                            }
                            getActionState().setValue(UiState.Companion.error(message, null));
                        }
                    } else {
                        getActionState().setValue(UiState.Companion.error("服务器异常，无法获取数据", null));
                    }
                }
            }
        });
        // Stored after enqueue. Each call returns a new LiveData, so an observer of a cancelled
        // call's LiveData never receives a value.
        this.pendingCall = call;
        return detail;
    }

    @NotNull
    public final LiveData<HotPostResponse> loadThreadInfo(@NotNull String tid) {
        MutableLiveData liveData = new MutableLiveData<HotPostResponse>();
        // ThreadInfoCallback sets a value only on code 1, so on any failure this LiveData stays
        // empty.
        api.getFinePosts(tid).enqueue(new ThreadInfoCallback(liveData));
        return liveData;
    }

    @NotNull
    public final MutableLiveData<ReplyPage> reportPost(@NotNull String pid, @NotNull String tid, @Nullable String fallbackMessage) {
        // Loading is set synchronously before the request, so the caller sees it at once.
        saveState.setValue(UiState.Companion.loading());
        // fallbackMessage is sent with the request and is also used as the error text below.
        api.getPostFloors(pid, tid, fallbackMessage).enqueue(new Callback<ApiResponse<ReplyPage>>() {
            @Override
            public void onFailure(Call<ApiResponse<ReplyPage>> call, Throwable t) {
                getSaveState().setValue(UiState.Companion.error(fallbackMessage == null ? "" : fallbackMessage, t));
            }

            @Override
            public void onResponse(Call<ApiResponse<ReplyPage>> call, Response<ApiResponse<ReplyPage>> response) {
                if (response != null) {
                    if (response.isSuccessful()) {
                        ApiResponse<ReplyPage> body = response.body();
                        if (body != null && body.getCode() == 1) {
                            // replyLiveData is a shared field, so each reportPost call overwrites
                            // the page that every observer sees.
                            replyLiveData.setValue(body.data);
                            getSaveState().setValue(UiState.Companion.success());
                            return;
                        }
                        if (body != null) {
                            body.getMsg();
                        }
                    }
                    // The error text comes only from fallbackMessage, or an empty string when it
                    // is null; a null response posts nothing at all.
                    String msg = fallbackMessage;
                    getSaveState().setValue(UiState.Companion.error(msg == null ? "" : msg, null));
                }
            }
        });
        return replyLiveData;
    }

    @NotNull
    public final LiveData<Result<AdmireResult>> loadPostDetail(@NotNull String tid, @NotNull String pid) {
        final MutableLiveData liveData = new MutableLiveData<Result<AdmireResult>>();
        CommunityService communityService = CommunityExtKt.getService(CommunityService.class);
        // The same LiveData is passed as both data and resultData, so success (status 0), error
        // states and the empty state on transport failure all arrive here.
        communityService.unadmirePost(tid, pid).enqueue(new ActionResultCallback(1, liveData, liveData, tid, pid));
        return liveData;
    }

    @NotNull
    public final LiveData<Result<AdmireResult>> deletePost(@NotNull String tid, @NotNull String pid) {
        final MutableLiveData liveData = new MutableLiveData<Result<AdmireResult>>();
        CommunityService communityService = CommunityExtKt.getService(CommunityService.class);
        // Same shape as loadPostDetail, but the success result carries status 1.
        communityService.admirePost(tid, pid).enqueue(new DeleteResultCallback(1, liveData, liveData, tid, pid));
        return liveData;
    }

    @NotNull
    public final LiveData<Result<AdoptResult>> setPostTop(@NotNull String tid, @NotNull final String pid) {
        final MutableLiveData result = new MutableLiveData<Result<AdoptResult>>();
        // busy is posted before the request, so observers see it before any outcome.
        result.setValue(Result.FACTORY.busy());
        ApiClient.createService(CommunityService.class).checkGoodAnswer(pid, tid).enqueue(new Callback<ApiResponse<TakeAnswerModel>>() {
            @Override
            public void onFailure(@NotNull Call<ApiResponse<TakeAnswerModel>> call, @NotNull Throwable t) {
                result.setValue(Result.FACTORY.failure(t.getMessage()));
            }

            @Override
            public void onResponse(@NotNull Call<ApiResponse<TakeAnswerModel>> call, @NotNull Response<ApiResponse<TakeAnswerModel>> response) {
                TakeAnswerModel data;
                ApiResponse<TakeAnswerModel> body = response.body();
                // isSuccessful() is not checked here. A non-2xx reply has a null body from
                // Retrofit and so ends in status 2 with a null message.
                if (body != null && body.getCode() == 1) {
                    // Code 1 hands off to a second request. result stays busy until that request's
                    // callback posts status 1 or 2.
                    ThreadDetailViewModel.this.fetchInto(pid, tid, result);
                } else {
                    if (body != null) {
                        data = body.data;
                        if (data != null) {
                            // Example: code 0 with a data payload gives status 3, carrying that
                            // payload and the server msg; code 0 without data gives status 2.
                            result.setValue(Result.FACTORY.success(new AdoptResult(tid, pid, 3, data, body.getMsg())));
                            return;
                        }
                    }
                    result.setValue(Result.FACTORY.success(new AdoptResult(tid, pid, 2, null, body != null ? body.getMsg() : null)));
                }
            }
        });
        return result;
    }

    /**
     * Passes result as both LiveData targets and the same tid and pid twice, so
     * LikeResultCallback's success and rejection land in one place. It returns its own argument.
     */
    private final LiveData<Result<AdoptResult>> fetchInto(final String pid, String tid, final MutableLiveData<Result<AdoptResult>> result) {
        CommunityService communityService = CommunityExtKt.getCommunityService();
        communityService.setGoodAnswer(pid, tid).enqueue(new LikeResultCallback(1, result, tid, pid, result, tid, pid));
        return result;
    }

    @NotNull
    public final LiveData<Result<AdoptResult>> loadPostState(@NotNull String pid, @NotNull String tid) {
        final MutableLiveData data = new MutableLiveData<Result<AdoptResult>>();
        CommunityService communityService = CommunityExtKt.getCommunityService();
        // Unlike setPostTop, no busy value is set and no check step runs: setGoodAnswer is sent
        // directly, and ReportResultCallback posts status 1 or 2 to data.
        communityService.setGoodAnswer(pid, tid).enqueue(new ReportResultCallback(1, data, tid, pid, data, tid, pid));
        return data;
    }
}
