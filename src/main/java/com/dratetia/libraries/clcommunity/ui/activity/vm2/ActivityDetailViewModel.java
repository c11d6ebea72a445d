/*
 * Loads one community activity's details and its list of forum feeds through CommunityService, and
 * publishes results and request states into four MutableLiveData fields that callers observe
 * through the getters. Each load first posts a loading state unless it is silent, then enqueues a
 * Retrofit call. On reply it posts success and then the data, or an error state carrying either
 * the server message or a fixed fallback text. Detail and list requests report into separate state
 * fields, so one section can fail while the other shows data. The two list loaders share
 * pendingRequest, so starting either one cancels whatever list request is still running.
 */
package com.dratetia.libraries.clcommunity.ui.activity.vm2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.model.base.ApiResponse;
import com.dratetia.libraries.clcommunity.model.activity.ActivityInfo;
import com.dratetia.libraries.clcommunity.model.activity.ForumFeed;
import com.dratetia.support.http.ApiClient;

/**
 * 活动详情
 */
public final class ActivityDetailViewModel {

    private final MutableLiveData<ActivityInfo> activityInfo = new MutableLiveData<>();
    private final MutableLiveData<ForumFeed> activityList = new MutableLiveData<>();
    private final MutableLiveData<UiState> detailState = new MutableLiveData<>();
    private final MutableLiveData<UiState> listState = new MutableLiveData<>();
    /**
     * Last list call started by loadActivities or loadMoreActivities, kept so the next list load
     * can cancel it; detail calls are never stored here.
     */
    private Call<ApiResponse<ForumFeed>> pendingRequest;

    private CommunityService api;

    public ActivityDetailViewModel() {
        // Service proxy created once per instance and reused by every load.
        api = ApiClient.createService(CommunityService.class);
    }

    public final MutableLiveData<ActivityInfo> getActivityInfo() {
        return activityInfo;
    }

    public final MutableLiveData<ForumFeed> getActivityList() {
        return activityList;
    }

    public final MutableLiveData<UiState> getDetailState() {
        return detailState;
    }

    public final MutableLiveData<UiState> getListState() {
        return listState;
    }

    /**
     * 查询活动详情
     */
    public final void loadActivityInfo(String id, String oneClickId) {
        // Non-silent form: it always posts a loading state to detailState before the request.
        loadActivityInfo(id, oneClickId, false);
    }

    /**
     * 查询活动详情
     */
    public final void loadActivityInfo(String id, String oneClickId, boolean isSilent) {
        // Silent loads skip the loading state but still post success or error, so a refresh can
        // run without a loading indicator; setValue must run on the main thread, so these loaders
        // must be called there.
        if (!isSilent) {
            detailState.setValue(UiState.Companion.loading());
        }
        // A null oneClickId is sent as an empty string rather than null.
        api.getActivityIndex(id, oneClickId == null ? "" : oneClickId).enqueue(new Callback<ApiResponse<ActivityInfo>>() {
            @Override
            public void onFailure(Call<ApiResponse<ActivityInfo>> call, Throwable t) {
                // Any transport failure becomes an error state that holds the throwable.
                detailState.setValue(UiState.Companion.error("\u7f51\u7edc\u9519\u8bef", t));
            }

            @Override
            public void onResponse(Call<ApiResponse<ActivityInfo>> call, Response<ApiResponse<ActivityInfo>> response) {
                // A null response posts nothing, leaving detailState at whatever it last held, for
                // example loading.
                if (response != null) {
                    if (response.isSuccessful()) {
                        ApiResponse<ActivityInfo> baseResponse = response.body();
                        // Only code 1 counts as success; a successful HTTP reply with any other
                        // code, or with no body, goes to the error branch.
                        if (baseResponse != null && baseResponse.getCode() == 1) {
                            ActivityInfo data = baseResponse.data;

                            // State is set before the data, so an observer of activityInfo that
                            // reads detailState already finds success when the new value arrives.
                            detailState.setValue(UiState.Companion.success());
                            getActivityInfo().setValue(data);
                        } else {
                            String errorMessage = null;
                            if (baseResponse != null) {
                                errorMessage = baseResponse.getMsg();
                            }
                            // Example: a body with code 0 and msg "busy" posts "busy"; code 0 with
                            // a null msg, or a null body, posts the fixed fallback text instead.
                            if (errorMessage == null) {
                                errorMessage = "\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a";
                            }

                            detailState.setValue(UiState.Companion.error(errorMessage, null));
                        }
                    } else {
                        // For a non-2xx HTTP status a separate fixed text is posted, and the error
                        // body is not read.
                        detailState.setValue(UiState.Companion.error("\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u65e0\u6cd5\u83b7\u53d6\u6570\u636e", null));
                    }
                }
            }
        });
    }

    public final void loadActivities(String fid, String communityIds) {
        // Non-silent form that always shows the loading state first.
        loadActivities(fid, communityIds, false);
    }

    /**
     * 查询活动列表
     */
    public final void loadActivities(String fid, String communityIds, boolean isSilent) {
        if (!isSilent) {
            listState.setValue(UiState.Companion.loading());
        }
        // Cancels the previous list call from either loader, so only the newest list request is
        // left running.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        // Calls getFeatureTopicsByDay; loadMoreActivities differs only in calling
        // getFeatureTopicsByHot with the same arguments.
        Call<ApiResponse<ForumFeed>> call = api.getFeatureTopicsByDay(fid, communityIds, 20);
        call.enqueue(new Callback<ApiResponse<ForumFeed>>() {
            @Override
            public void onFailure(Call<ApiResponse<ForumFeed>> call, Throwable t) {
                // A cancelled call also ends in onFailure, and the isCanceled check keeps it from
                // posting a network error for a request that was replaced.
                if (call != null && !call.isCanceled()) {
                    listState.setValue(UiState.Companion.error("\u7f51\u7edc\u9519\u8bef", t));
                }

            }

            @Override
            public void onResponse(Call<ApiResponse<ForumFeed>> call, Response<ApiResponse<ForumFeed>> response) {
                if (response != null) {
                    if (response.isSuccessful()) {
                        ApiResponse<ForumFeed> baseResponse = response.body();
                        if (baseResponse != null && baseResponse.getCode() == 1) {
                            ForumFeed data = baseResponse.data;

                            listState.setValue(UiState.Companion.success());
                            // Replaces the whole activityList value rather than appending to it,
                            // and both loaders write to this same field.
                            getActivityList().setValue(data);
                        } else {
                            String errorMessage = null;
                            if (baseResponse != null) {
                                errorMessage = baseResponse.getMsg();
                            }
                            if (errorMessage == null) {
                                errorMessage = "\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a";
                            }

                            listState.setValue(UiState.Companion.error(errorMessage, null));
                        }
                    } else {
                        listState.setValue(UiState.Companion.error("\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u65e0\u6cd5\u83b7\u53d6\u6570\u636e", null));
                    }
                }
            }
        });
        // Stored after enqueue so that the next list load can cancel this one.
        pendingRequest = call;
    }

    public final void loadMoreActivities(String fid, String communityIds) {
        loadMoreActivities(fid, communityIds, false);
    }

    /**
     * 查询活动列表
     */
    public final void loadMoreActivities(String fid, String communityIds, boolean isSilent) {
        if (!isSilent) {
            listState.setValue(UiState.Companion.loading());
        }
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        Call<ApiResponse<ForumFeed>> call = api.getFeatureTopicsByHot(fid, communityIds, 20);
        call.enqueue(new Callback<ApiResponse<ForumFeed>>() {
            @Override
            public void onFailure(Call<ApiResponse<ForumFeed>> call, Throwable t) {
                // Same cancellation guard as in loadActivities, so a replaced call stays silent.
                if (call != null && !call.isCanceled()) {
                    listState.setValue(UiState.Companion.error("\u7f51\u7edc\u9519\u8bef", t));
                }
            }

            @Override
            public void onResponse(Call<ApiResponse<ForumFeed>> call, Response<ApiResponse<ForumFeed>> response) {
                if (response != null) {
                    if (response.isSuccessful()) {
                        ApiResponse<ForumFeed> baseResponse = response.body();
                        if (baseResponse != null && baseResponse.getCode() == 1) {
                            ForumFeed data = baseResponse.data;

                            listState.setValue(UiState.Companion.success());
                            // Overwrites activityList with this reply's feed; nothing here merges
                            // it with the earlier value.
                            getActivityList().setValue(data);
                        } else {

                            String errorMessage = null;
                            if (baseResponse != null) {
                                errorMessage = baseResponse.getMsg();
                            }
                            if (errorMessage == null) {
                                errorMessage = "\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a";
                            }

                            listState.setValue(UiState.Companion.error(errorMessage, null));
                        }
                    } else {
                        listState.setValue(UiState.Companion.error("\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u65e0\u6cd5\u83b7\u53d6\u6570\u636e", null));
                    }
                }
            }
        });
        // Becomes the call that the next loadActivities or loadMoreActivities cancels.
        pendingRequest = call;
    }

}
