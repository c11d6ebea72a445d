/*
 * Exposes the video-list endpoints to the UI as LiveData. Most methods create a new
 * MutableLiveData per request, enqueue the matching VideoApi call with one of this package's
 * callbacks, and return the LiveData at once; the result arrives later through the callback. Page
 * requests post loading first so observers can show progress. Follow and unfollow instead share
 * the followResult field, so both return the same object and a later result replaces an earlier
 * one. The API service is created on the first getApi call and reused after that.
 */
package com.dratetia.libries.clvideolist.vm.source;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.reflect.KProperty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libries.clvideolist.api.VideoApi;
import com.dratetia.libries.clvideolist.api.VideoApi.DefaultImpls;
import com.dratetia.libries.clvideolist.helper.Resource;
import com.dratetia.libries.clvideolist.model.DeleteVideoResult;
import com.dratetia.libries.clvideolist.model.FollowUserResult;
import com.dratetia.libries.clvideolist.model.JsonBaseResult;
import com.dratetia.libries.clvideolist.model.PageVideo;
import com.dratetia.libries.clvideolist.model.VideoManualBase;

public final class VideoSourceViewModel {
    /**
     * Kotlin metadata for the delegated api property, filled in by the static block.
     */
    static final KProperty[] delegatedProperties;

    /**
     * Shared by followUser and unfollowUser, so observers of either see the results of both.
     */
    private final MutableLiveData<Resource<FollowUserResult>> followResult = new MutableLiveData<>();

    /**
     * Forwards every argument unchanged to getHomeVideoList. Loading is set synchronously before
     * enqueue, so it is the first value observers see. Since setValue is used, this must be called
     * on the main thread.
     */
    public final LiveData<Resource<PageVideo>> fetchVideoPage(String start, String num, String order, String user, String homepage) {
        final MutableLiveData liveData = new MutableLiveData();
        liveData.setValue(Resource.Companion.loading());
        getApi().getHomeVideoList(start, num, order, user, homepage).enqueue((Callback) new VideoPageCallback(liveData));
        return liveData;
    }

    /**
     * Same flow as fetchVideoPage but against getFeatureTopics, which takes no homepage argument.
     */
    public final LiveData<Resource<PageVideo>> fetchVideoPageSimple(String start, String num, String order, String user) {
        final MutableLiveData liveData = new MutableLiveData();
        liveData.setValue(Resource.Companion.loading());
        getApi().getFeatureTopics(start, num, order, user).enqueue((Callback) new VideoPageSimpleCallback(liveData));
        return liveData;
    }

    /**
     * Note the argument order: featureId comes second, between start and num.
     */
    public final LiveData<Resource<PageVideo>> fetchFeatureVideoPage(String start, String featureId, String num, String order, String user) {
        final MutableLiveData liveData = new MutableLiveData();
        liveData.setValue(Resource.Companion.loading());
        getApi().getFeatureTopicsList(start, featureId, num, order, user).enqueue((Callback) new FeatureVideoPageCallback(liveData));
        return liveData;
    }

    /**
     * Sets no loading value. The LiveData stays empty until the callback posts (tid, 1) on success
     * or (tid, 0) on failure.
     */
    public final LiveData<Pair<String, Integer>> praiseVideo(String tid) {
        final MutableLiveData liveData = new MutableLiveData();
        getApi().admireTopic(tid).enqueue((Callback) new PraiseVideoCallback(liveData, tid));
        return liveData;
    }

    /**
     * The reverse of praiseVideo: (tid, 0) on success and (tid, 1) on failure.
     */
    public final LiveData<Pair<String, Integer>> unpraiseVideo(String tid) {
        final MutableLiveData liveData = new MutableLiveData();
        getApi().unadmireTopic(tid).enqueue((Callback) new UnpraiseVideoCallback(liveData, tid));
        return liveData;
    }

    /**
     * A null value on the returned LiveData means the manual could not be fetched.
     */
    public final LiveData<VideoManualBase> fetchVideoManual(String id, String size) {
        final MutableLiveData liveData = new MutableLiveData();
        getApi().getVideoManual(id, size).enqueue((Callback) new VideoManualCallback(liveData));
        return liveData;
    }

    /**
     * Returns the writable shared followResult rather than a new LiveData. A confirmed follow
     * posts FollowUserResult(uid, "1").
     */
    public final MutableLiveData<Resource<FollowUserResult>> followUser(final String uid) {
        getApi().addFriend(uid).enqueue(new Callback<JsonBaseResult>() {
            @Override
            public void onFailure(Call<JsonBaseResult> call, Throwable t) {
                followResult.setValue(Resource.Companion.success(null));
            }

            @Override
            public void onResponse(Call<JsonBaseResult> call, Response<JsonBaseResult> response) {
                // A non-2xx status, a missing body, or a non-1 code all fall through to the
                // empty-message failure at the end.
                if (response.isSuccessful()) {
                    JsonBaseResult result = response.body();
                    if (result == null || result.getCode() != 1) {
                        if (result != null) {
                            result.getMsg();
                        }
                    } else {
                        MutableLiveData liveData = followResult;
                        Resource.ResourceCompanion companion = Resource.Companion;
                        String userId = uid;
                        FollowUserResult followUserResult = new FollowUserResult(userId, "1");
                        liveData.setValue(companion.success(followUserResult));
                        // Returning here skips the failure post that follows this branch.
                        return;
                    }
                }
                followResult.setValue(Resource.Companion.failure(""));
            }
        });
        return this.followResult;
    }

    /**
     * Same flow as followUser, but against removeFriend, and a confirmed unfollow posts "0" as the
     * follow state.
     */
    public final MutableLiveData<Resource<FollowUserResult>> unfollowUser(final String uid) {
        getApi().removeFriend(uid).enqueue(new Callback<JsonBaseResult>() {
            @Override
            public void onFailure(Call<JsonBaseResult> call, Throwable t) {
                followResult.setValue(Resource.Companion.success(null));
            }

            @Override
            public void onResponse(Call<JsonBaseResult> call, Response<JsonBaseResult> response) {
                if (response.isSuccessful()) {
                    JsonBaseResult result = response.body();
                    if (result == null || result.getCode() != 1) {
                        if (result != null) {
                            result.getMsg();
                        }
                    } else {
                        MutableLiveData liveData = followResult;
                        Resource.ResourceCompanion companion = Resource.Companion;
                        String userId = uid;
                        FollowUserResult followUserResult = new FollowUserResult(userId, "0");
                        liveData.setValue(companion.success(followUserResult));
                        return;
                    }
                }
                followResult.setValue(Resource.Companion.failure(""));
            }
        });
        return this.followResult;
    }

    public final MutableLiveData<Resource<DeleteVideoResult>> deleteVideo(String tid) {
        final MutableLiveData liveData = new MutableLiveData();
        // Goes through VideoApi's DefaultImpls helper with tid and the fixed arguments 0, 2 and
        // null. The callback also receives tid so its success names the deleted video.
        DefaultImpls.deleteTopicWithDefaults(getApi(), tid, 0, 2, null).enqueue((Callback) new DeleteVideoCallback(liveData, tid));
        return liveData;
    }

    public final VideoApi getApi() {
        // Only the first read of apiDelegate runs VideoSourceApiProvider.invoke. Later calls get
        // the same instance.
        return (VideoApi) this.apiDelegate.getValue();
    }

    // Kotlin reflection metadata for the lazily created "api" property
    static {
        KProperty[] properties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(VideoSourceViewModel.class), "api", "getApi()Lcom/dratetia/libries/clvideolist/api/ApiDratetiaBranonexCn;"))};
        delegatedProperties = properties;
    }

    /**
     * Although declared last, this is set during construction with followResult, before any method
     * can run.
     */
    private final Lazy apiDelegate = LazyKt.lazy(VideoSourceApiProvider.INSTANCE);
}
