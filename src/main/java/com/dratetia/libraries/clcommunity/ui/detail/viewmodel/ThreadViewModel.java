/*
 * Sends the topic detail screen's edit-check, delete, moderation, vote and admire requests through
 * CommunityService and reports each outcome on LiveData. Most methods post a loading TopicAction
 * or PostAction first, enqueue the call, and then replace it with success or error when the
 * callback arrives. The seven moderation actions share that path through submitAction and
 * ResultCallback, while the others inline the same checks. Success always means an HTTP 2xx
 * response with a non-null body whose code is 1. Some streams are shared: postStatus by the two
 * post deletions, operationResult by admire and unadmire, and pollResult by both vote methods.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.libraries.clcommunity.extra.mvvm.MvvmBase;
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;
import com.dratetia.libraries.clcommunity.model.forum.VoteResponse;
import com.dratetia.libraries.clcommunity.ui.detail.action.PostAction;
import com.dratetia.libraries.clcommunity.ui.detail.action.TopicAction;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.http.ParamMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * 帖子（主题）详情页ViewModel
 * 负责处理帖子相关的网络请求和状态管理
 */
public final class ThreadViewModel extends MvvmBase {
    
    /**
     * Built once per ViewModel instance by the instance initializer, before any method can enqueue
     * a call.
     */
    private CommunityService api;
    { api = ApiClient.createService(CommunityService.class); }

    /**
     * Written only by checkCanEdit.
     */
    private final MutableLiveData<TopicAction> threadStatus = new MutableLiveData<>();
    /**
     * Each moderation action has its own stream, so a lock result never replaces a pending pin
     * state on another stream.
     */
    private final MutableLiveData<TopicAction> deleteStatus = new MutableLiveData<>();
    private final MutableLiveData<TopicAction> pinStatus = new MutableLiveData<>();
    private final MutableLiveData<TopicAction> unpinStatus = new MutableLiveData<>();
    private final MutableLiveData<TopicAction> essenceStatus = new MutableLiveData<>();
    private final MutableLiveData<TopicAction> unessenceStatus = new MutableLiveData<>();
    private final MutableLiveData<TopicAction> perfectStatus = new MutableLiveData<>();
    private final MutableLiveData<TopicAction> lockStatus = new MutableLiveData<>();
    private final MutableLiveData<TopicAction> unlockStatus = new MutableLiveData<>();

    /**
     * Set by both loadPoll and submitPoll on success, so it holds whichever vote response arrived
     * last.
     */
    private final MutableLiveData<VoteResponse> pollResult = new MutableLiveData<>();
    /**
     * Holds 1 or 0 from admireThread and unadmireThread. The two methods use opposite meanings, described
     * at each.
     */
    private final MutableLiveData<Integer> operationResult = new MutableLiveData<>();
    /**
     * Written only by submitPoll. Unlike the Resource that loadPoll returns, it is shared across
     * calls.
     */
    private final MutableLiveData<UiState> pollStatus = new MutableLiveData<>();

    /**
     * Both deletePost and deletePostById write here. Observers must tell them apart by tid and pid.
     */
    private final MutableLiveData<PostAction> postStatus = new MutableLiveData<>();
    /**
     * Written only by setWonderPost.
     */
    private final MutableLiveData<PostAction> postBlockStatus = new MutableLiveData<>();

    public final MutableLiveData<TopicAction> getThreadStatus() {
        return threadStatus;
    }

    public final MutableLiveData<TopicAction> getDeleteStatus() {
        return deleteStatus;
    }

    public final MutableLiveData<TopicAction> getPinStatus() {
        return pinStatus;
    }

    public final MutableLiveData<TopicAction> getUnpinStatus() {
        return unpinStatus;
    }

    public final MutableLiveData<TopicAction> getEssenceStatus() {
        return essenceStatus;
    }

    public final MutableLiveData<TopicAction> getUnessenceStatus() {
        return unessenceStatus;
    }

    public final MutableLiveData<TopicAction> getPerfectStatus() {
        return perfectStatus;
    }

    public final MutableLiveData<TopicAction> getLockStatus() {
        return lockStatus;
    }

    public final MutableLiveData<TopicAction> getUnlockStatus() {
        return unlockStatus;
    }

    public final MutableLiveData<VoteResponse> getPollResult() {
        return pollResult;
    }

    public final MutableLiveData<Integer> getOperationResult() {
        return operationResult;
    }

    public final MutableLiveData<UiState> getPollStatus() {
        return pollStatus;
    }

    public final MutableLiveData<PostAction> getPostStatus() {
        return postStatus;
    }

    public final MutableLiveData<PostAction> getPostBlockStatus() {
        return postBlockStatus;
    }

    /**
     * Asks whether topic tid may be edited. It reports loading at once on threadStatus, then error
     * or success when the callback arrives.
     */
    public final void checkCanEdit(String tid) {
        // Throws if tid is null, before any state is posted or request is made.
        Intrinsics.checkNotNullParameter(tid, "tid");
        // Posting loading before enqueue ensures observers see loading before any callback can
        // replace it.
        threadStatus.setValue(new TopicAction(tid, UiState.Companion.loading()));
        api.canEditTopic(tid).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable e) {
                threadStatus.setValue(new TopicAction(tid, UiState.Companion.error("网络错误", e)));
            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // If response is null, nothing is posted, so threadStatus keeps its loading value.
                if (response != null) {
                    if (!response.isSuccessful()) {
                        threadStatus.setValue(new TopicAction(tid, UiState.Companion.error("服务器异常，无法获取数据", null)));
                        return;
                    }
                    BaseResponse body = response.body();
                    // Example: HTTP 200 with body code 0 and a message posts error with that
                    // message. Code 1 falls through to success.
                    if (body == null || body.getCode() != 1) {
                        String msg = body != null ? body.getMsg() : null;
                        threadStatus.setValue(
                                new TopicAction(tid, UiState.Companion.error(msg != null ? msg : "服务器异常，返回数据为空", null))
                        );
                        return;
                    }
                    threadStatus.setValue(new TopicAction(tid, UiState.Companion.success()));
                }
            }
        });
    }

    /**
     * Same state flow as checkCanEdit, reported on deleteStatus. fid is passed as given and may be
     * null.
     */
    public final void deleteThread(String tid, String fid, int isDel) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        // Only tid is checked. fid and isDel go to deleteTopic unchanged.
        deleteStatus.setValue(new TopicAction(tid, UiState.Companion.loading()));
        api.deleteTopic(tid, fid, isDel).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable e) {
                deleteStatus.setValue(new TopicAction(tid, UiState.Companion.error("网络错误", e)));
            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response != null) {
                    if (!response.isSuccessful()) {
                        deleteStatus.setValue(new TopicAction(tid, UiState.Companion.error("服务器异常，无法获取数据", null)));
                        return;
                    }
                    BaseResponse body = response.body();
                    // Null body and code other than 1 share one branch. The server message is used
                    // only when the body exists and its msg is non-null.
                    if (body == null || body.getCode() != 1) {
                        String msg = body != null ? body.getMsg() : null;
                        deleteStatus.setValue(new TopicAction(tid, UiState.Companion.error(msg != null ? msg : "服务器异常，返回数据为空", null)));
                        return;
                    }
                    deleteStatus.setValue(new TopicAction(tid, UiState.Companion.success()));
                }
            }
        });
    }

    /**
     * Reports on postStatus, which deletePostById shares. A later call from either method replaces the
     * earlier state.
     */
    public final void deletePost(String tid, String pid, int type, String content) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        Intrinsics.checkNotNullParameter(pid, "pid");
        // The loading state carries both tid and pid, so an observer of the shared postStatus can
        // match it to a given post.
        postStatus.setValue(new PostAction(tid, pid, UiState.Companion.loading()));
        api.deletePost(tid, pid, type, content).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable e) {
                postStatus.setValue(new PostAction(tid, pid, UiState.Companion.error("网络错误", e)));
            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response != null) {
                    // The branch order is inverted compared with checkCanEdit, but the outcomes
                    // are the same: non-2xx goes to the else branch with the fixed message.
                    if (response.isSuccessful()) {
                        BaseResponse body = response.body();
                        if (body == null || body.getCode() != 1) {
                            String msg = body != null ? body.getMsg() : null;
                            postStatus.setValue(new PostAction(tid, pid, UiState.Companion.error(msg != null ? msg : "服务器异常，返回数据为空", null)));
                            return;
                        }

                        // Reached only for a 2xx response with a non-null body of code 1.
                        postStatus.setValue(new PostAction(tid, pid, UiState.Companion.success()));
                    } else {
                        postStatus.setValue(new PostAction(tid, pid, UiState.Companion.error("服务器异常，无法获取数据", null)));
                    }
                }
            }
        });
    }

    /**
     * fid and content are not null-checked and are passed to pinTopic as given. The outcome lands
     * on pinStatus through submitAction.
     */
    public final void pinThread(String tid, String fid, String content) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        submitAction(api.pinTopic(tid, fid, content), pinStatus, tid);
    }

    public final void unpinThread(String tid, String fid) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        // Result goes to unpinStatus, separate from pinStatus.
        submitAction(api.unpinTopic(tid, fid), unpinStatus, tid);
    }

    public final void setThreadEssence(String tid, String type) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        // type is forwarded to setTopicKernel unchecked. The outcome lands on essenceStatus.
        submitAction(api.setTopicKernel(tid, type), essenceStatus, tid);
    }

    public final void unsetThreadEssence(String tid, String type) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        // Mirrors setThreadEssence but calls unsetTopicKernel and reports on unessenceStatus.
        submitAction(api.unsetTopicKernel(tid, type), unessenceStatus, tid);
    }

    public final void setThreadPerfect(String tid, String fid) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        // Unlike the other moderation methods, this one also requires fid to be non-null.
        Intrinsics.checkNotNullParameter(fid, "fid");
        submitAction(api.setTopicPerfect(tid, fid), perfectStatus, tid);
    }

    public final void lockThread(String tid, String fid) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        // fid may be null here. The outcome lands on lockStatus.
        submitAction(api.lockTopic(tid, fid), lockStatus, tid);
    }

    public final void unlockThread(String tid, String fid) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        // Reports on unlockStatus, independent of lockStatus.
        submitAction(api.unlockTopic(tid, fid), unlockStatus, tid);
    }

    /**
     * 通用提交动作封装，驱动不同的 Action 状态流
     */
    private void submitAction(Call<BaseResponse> call, MutableLiveData<TopicAction> data, final String tid) {
        // Loading is posted synchronously before the call is enqueued. The same data instance is
        // then handed to ResultCallback, which writes the final state.
        data.setValue(new TopicAction(tid, UiState.Companion.loading()));
        // ResultCallback keeps tid, so the final TopicAction names the same topic as the loading
        // one.
        call.enqueue(new ResultCallback(data, tid));
    }

    /**
     * 提交投票选项，以 LiveData 返回加载/成功/错误状态
     */
    public final LiveData<Resource<VoteResponse>> loadPoll(String tid, String pollId, ArrayList<String> opts) {
        // Only opts is checked. tid and pollId may be null and go to addVote unchanged.
        Intrinsics.checkNotNullParameter(opts, "opts");
        // A fresh LiveData is made for each call, so two overlapping votes each get their own
        // result rather than overwriting one another.
        final MutableLiveData<Resource<VoteResponse>> result = new MutableLiveData<>();
        result.setValue(Resource.Companion.loading());
        ParamMap params = new ParamMap();
        // Each option becomes an indexed form key. For example, opts ["a", "b"] gives oid[0]=a and
        // oid[1]=b. An empty list sends no option keys.
        int i = 0;
        int size = opts.size();
        while (i < size) {
            String opt = opts.get(i);
            // Throws if any element of opts is null, before the request is sent.
            Intrinsics.checkNotNullExpressionValue(opt, "opts[i]");
            ((Map) params).put("oid[" + i + "]", opt);
            i++;
        }

        api.addVote(tid, pollId, params).enqueue(new Callback<VoteResponse>() {
            @Override
            public void onFailure(Call<VoteResponse> call, Throwable e) {
                // The Resource error carries only the message; the throwable is dropped, unlike
                // the UiState paths.
                result.setValue(Resource.Companion.error("网络错误"));
            }

            @Override
            public void onResponse(Call<VoteResponse> call, Response<VoteResponse> response) {
                if (response != null) {
                    if (!response.isSuccessful()) {
                        result.setValue(Resource.Companion.error("服务器异常，无法获取数据"));
                        return;
                    }
                    // Assigning a VoteResponse to a BaseResponse variable compiles only because
                    // VoteResponse is a subtype. That is why the cast back to VoteResponse below
                    // holds.
                    BaseResponse body = response.body();
                    if (body == null || body.getCode() != 1) {
                        String msg = body != null ? body.getMsg() : null;
                        result.setValue(Resource.Companion.error(msg != null ? msg : "服务器异常，返回数据为空"));
                        return;
                    }
                    // pollResult is set first, so the success Resource below wraps the same object
                    // that pollResult now holds.
                    pollResult.setValue((VoteResponse) body);
                    result.setValue(Resource.Companion.success(pollResult.getValue()));
                }
            }
        });
        // Returned at once while still holding loading. The final state is set later from the
        // callback.
        return result;
    }

    /**
     * 提交投票
     */
    public final void submitPoll(String tid, String pollId, ArrayList<String> opts) {
        Intrinsics.checkNotNullParameter(opts, "opts");
        // The loading state carries a status text, unlike the TopicAction streams, which post
        // loading with no argument.
        pollStatus.setValue(UiState.Companion.loading("正在投票"));
        ParamMap params = new ParamMap();
        int i = 0;
        int size = opts.size();
        while (i < size) {
            String opt = opts.get(i);
            Intrinsics.checkNotNullExpressionValue(opt, "opts[i]");
            ((Map) params).put("oid[" + i + "]", opt);
            i++;
        }
        // Builds the same oid[i] keys as loadPoll, but reports on the shared pollStatus and
        // returns nothing.
        api.addVote(tid, pollId, (Map<String, String>) params).enqueue(new Callback<VoteResponse>() {
            @Override
            public void onFailure(Call<VoteResponse> call, Throwable e) {
                pollStatus.setValue(UiState.Companion.error("网络错误", e));
            }

            @Override
            public void onResponse(Call<VoteResponse> call, Response<VoteResponse> response) {
                if (response != null) {
                    if (!response.isSuccessful()) {
                        pollStatus.setValue(UiState.Companion.error("服务器异常，无法获取数据", null));
                        return;
                    }
                    BaseResponse body = response.body();
                    if (body == null || body.getCode() != 1) {
                        String msg = body != null ? body.getMsg() : null;
                        pollStatus.setValue(UiState.Companion.error(msg != null ? msg : "服务器异常，返回数据为空", null));
                        return;
                    }
                    // pollResult is updated before pollStatus turns to success, so an observer
                    // reacting to success can read the new result.
                    pollResult.setValue((VoteResponse) body);
                    pollStatus.setValue(UiState.Companion.success("投票成功"));
                }
            }
        });
    }

    public final void admireThread(String tid, String fid) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        // No loading state is posted. A null fid is sent as an empty string rather than null.
        api.admireTopic(tid, fid != null ? fid : "").enqueue(new Callback<BaseResponse>() {
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable e) {
                // A transport failure reports 0.
                operationResult.setValue(0);
            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response != null) {
                    if (response.isSuccessful()) {
                        BaseResponse body = response.body();
                        // Only a 2xx response whose body has code 1 reports 1.
                        if (body != null && body.getCode() == 1) {
                            operationResult.setValue(1);
                            return;
                        }
                        if (body != null) {
                            body.getMsg();
                        }
                    }
                    // A non-2xx status, a null body or any code other than 1 all fall through to
                    // 0. A null response posts nothing.
                    operationResult.setValue(0);
                }
            }
        });
    }

    /**
     * The mapping is the reverse of admireThread: success gives 0, and every failure case gives 1.
     */
    public final void unadmireThread(String tid) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        // Only tid is sent. Like admireThread, it posts no loading state before the call.
        api.unadmireTopic(tid).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable e) {
                operationResult.setValue(1);
            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response != null) {
                    if (response.isSuccessful()) {
                        BaseResponse body = response.body();
                        if (body != null && body.getCode() == 1) {
                            // Success is the one path that reports 0.
                            operationResult.setValue(0);
                            return;
                        }
                        if (body != null) {
                            body.getMsg();
                        }
                    }
                    operationResult.setValue(1);
                }
            }
        });
    }

    /**
     * Shares postStatus with deletePost.
     */
    public final void deletePostById(String tid, String pid) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        Intrinsics.checkNotNullParameter(pid, "pid");
        // Same flow and error texts as deletePost, but calls deletePostById on the service.
        postStatus.setValue(new PostAction(tid, pid, UiState.Companion.loading()));
        api.deletePostById(tid, pid).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable e) {
                postStatus.setValue(new PostAction(tid, pid, UiState.Companion.error("网络错误", e)));
            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response != null) {
                    if (response.isSuccessful()) {
                        BaseResponse body = response.body();
                        // Example: a 2xx response with a null body posts the fixed empty-data
                        // message for this tid and pid.
                        if (body == null || body.getCode() != 1) {
                            String msg = body != null ? body.getMsg() : null;
                            postStatus.setValue(new PostAction(tid, pid, UiState.Companion.error(msg != null ? msg : "服务器异常，返回数据为空", null)));
                            return;
                        }
                        postStatus.setValue(new PostAction(tid, pid, UiState.Companion.success()));
                    } else {
                        // A non-2xx status reaches this else branch.
                        postStatus.setValue(new PostAction(tid, pid, UiState.Companion.error("服务器异常，无法获取数据", null)));
                    }
                }
            }
        });
    }

    /**
     * Uses its own postBlockStatus, so it does not disturb the postStatus used by deletePostById and
     * deletePost.
     */
    public final void setWonderPost(String tid, String pid) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        Intrinsics.checkNotNullParameter(pid, "pid");
        // Loading is posted at once with both ids. A later call replaces the state of an earlier
        // one on this same stream.
        postBlockStatus.setValue(new PostAction(tid, pid, UiState.Companion.loading()));
        api.setWonderPost(tid, pid).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable e) {
                postBlockStatus.setValue(new PostAction(tid, pid, UiState.Companion.error("网络错误", e)));
            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response != null) {
                    if (response.isSuccessful()) {
                        BaseResponse body = response.body();
                        // A null body or code other than 1 gives an error with the server message
                        // when present.
                        if (body == null || body.getCode() != 1) {
                            String msg = body != null ? body.getMsg() : null;
                            postBlockStatus.setValue(new PostAction(tid, pid, UiState.Companion.error(msg != null ? msg : "服务器异常，返回数据为空", null)));
                            return;
                        }
                        postBlockStatus.setValue(new PostAction(tid, pid, UiState.Companion.success()));
                    } else {
                        // A non-2xx status posts the fixed server-error text with no throwable.
                        postBlockStatus.setValue(new PostAction(tid, pid, UiState.Companion.error("服务器异常，无法获取数据", null)));
                    }
                }
            }
        });
    }
}
