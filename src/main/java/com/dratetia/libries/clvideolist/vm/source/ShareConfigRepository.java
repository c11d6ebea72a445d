/*
 * Fetches the share-channel configuration for a video topic through a Retrofit API and publishes
 * the outcome as LiveData. getShareConfig reads the topic id from the given model, enqueues an
 * asynchronous request on a VideoApi service, and returns the LiveData at once. The callback later
 * sets a success Resource that wraps the original model together with the configuration, or with
 * null in its place. The service is created lazily, on first use, by getApi.
 */
package com.dratetia.libries.clvideolist.vm.source;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libries.clvideolist.api.VideoApi;
import com.dratetia.libries.clvideolist.helper.Resource;
import com.dratetia.libries.clvideolist.model.JsonBaseResult;
import com.dratetia.libries.clvideolist.model.JsonGlobalResult;
import com.dratetia.libries.clvideolist.model.ShareConfigurationModel;
import com.dratetia.libries.clvideolist.model.ShareConfigurationResult;
import com.dratetia.libries.clvideolist.model.VideoShareModel;
import com.dratetia.support.http.ApiClient;

public final class ShareConfigRepository {

    /**
     * Kotlin reflection metadata for the lazily delegated api property; the array holds exactly
     * one entry.
     */
    static final KProperty[] properties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShareConfigRepository.class),
            "api", "getApi()Lcom/dratetia/libries/clvideolist/api/ApiDratetiaBranonexCn;"))};

    /**
     * The lambda runs only on the first getValue, so no service is built until the first request.
     */
    private final Lazy apiLazy = LazyKt.lazy(() -> ApiClient.createService(VideoApi.class));

    // Every failure path still posts a result, only without a share configuration.
    public final LiveData<Resource<ShareConfigurationResult>> getShareConfig(final VideoShareModel videoShareModel) {
        Intrinsics.checkParameterIsNotNull(videoShareModel, "videoShareModel");
        // This is returned before the request completes, so observers get a value only once a
        // callback runs; setValue requires those callbacks to run on the main thread.
        final MutableLiveData liveData = new MutableLiveData();
        VideoApi api = getApi();
        String tid = videoShareModel.getVideoTopic().tid;
        // Throws before any request is sent if tid is null.
        Intrinsics.checkExpressionValueIsNotNull((Object) tid, "videoShareModel.videoTopic.tid");
        api.getTopicShareChannel(tid).enqueue(new Callback<JsonGlobalResult<ShareConfigurationModel>>() {
            @Override
            public void onResponse(Call<JsonGlobalResult<ShareConfigurationModel>> call,
                                   Response<JsonGlobalResult<ShareConfigurationModel>> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                if (response.isSuccessful()) {
                    JsonBaseResult body = response.body();
                    // A code of 1 marks success in the response envelope; a null body or any other
                    // code, such as 0, yields a null configuration.
                    if (body == null || body.getCode() != 1) {
                        if (body != null) {
                            body.getMsg();
                        }
                        MutableLiveData mutableLiveData = liveData;
                        Resource.ResourceCompanion companion = Resource.Companion;
                        ShareConfigurationResult shareConfigurationResult = new ShareConfigurationResult(null, videoShareModel);
                        mutableLiveData.setValue(companion.success(shareConfigurationResult));
                        return;
                    }
                    // The body is held as the base result type, so it is cast to reach the
                    // payload.
                    ShareConfigurationModel shareConfigurationModel = (ShareConfigurationModel) ((JsonGlobalResult) body).getData();
                    if (shareConfigurationModel != null) {
                        liveData.setValue(Resource.Companion.success(new ShareConfigurationResult(shareConfigurationModel, videoShareModel)));
                        return;
                    }
                    // The envelope reported success but carried no data.
                    liveData.setValue(Resource.Companion.success(new ShareConfigurationResult(null, videoShareModel)));
                    return;
                }
                // Reached for non-2xx HTTP statuses, such as 404.
                liveData.setValue(Resource.Companion.success(new ShareConfigurationResult(null, videoShareModel)));
            }

            @Override
            public void onFailure(Call<JsonGlobalResult<ShareConfigurationModel>> call, Throwable th) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(th, "t");
                // The Throwable is not passed on, so observers see success and must check for a
                // null configuration.
                liveData.setValue(Resource.Companion.success(new ShareConfigurationResult(null, videoShareModel)));
            }
        });
        return liveData;
    }

    private final VideoApi getApi() {
        Lazy lazy = apiLazy;
        KProperty property = properties[0];
        return (VideoApi) lazy.getValue();
    }
}
