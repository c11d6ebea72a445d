/*
 * Loads post data and sends favorite requests through a Retrofit VideoApi service that is built
 * once, on first use, by ApiFactory. loadPosts hands back a LiveData that holds a loading state at
 * once and is later set to success or failure by PostLoadCallback when the enqueued call
 * completes. addFavorite and removeFavorite enqueue their calls and return nothing to the caller.
 */
package com.dratetia.libries.clvideolist.vm.source;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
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
import com.dratetia.libries.clvideolist.model.JsonPostModel;
import com.dratetia.support.http.ApiClient;

public final class PostRepository {

    static final KProperty[] delegatedProperties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PostRepository.class), "api", "getApi()Lcom/dratetia/libries/clvideolist/api/ApiDratetiaBranonexCn;"))};
    /**
     * The Lazy runs ApiFactory only on the first getApi call, and every later call reuses the same
     * service instance.
     */
    private final Lazy apiLazy = LazyKt.lazy(ApiFactory.instance);

    /**
     * A Function0 that serves as the Lazy initializer, so service creation waits until the first
     * request.
     */
    static final class ApiFactory extends Lambda implements Function0 {
        public static final ApiFactory instance = new ApiFactory();

        @Override
        public Object invoke() {
            return createService();
        }

        public final VideoApi createService() {
            return ApiClient.createService(VideoApi.class);
        }

        ApiFactory() {
            super(0);
        }
    }

    /**
     * Each loadPosts call gets its own instance, bound to the LiveData that call returned, so
     * concurrent loads never write into each other's results.
     */
    public static final class PostLoadCallback implements Callback<JsonGlobalResult<JsonPostModel>> {
        final MutableLiveData data;

        PostLoadCallback(MutableLiveData data) {
            this.data = data;
        }

        @Override
        public void onFailure(Call<JsonGlobalResult<JsonPostModel>> call, Throwable e) {
            // Any transport error becomes the same fixed message, and the Throwable itself is
            // dropped.
            this.data.setValue(Resource.Companion.failure("网络错误"));
        }

        @Override
        public void onResponse(Call<JsonGlobalResult<JsonPostModel>> call, Response<JsonGlobalResult<JsonPostModel>> response) {
            Intrinsics.checkNotNullParameter(response, "response");
            JsonGlobalResult result = response.body();
            // Only code 1 counts as success, and Retrofit's body() is null for non-2xx responses.
            // For example, code 0 with msg "x" gives failure("x"), while a null body or a null msg
            // gives the fixed message.
            if (result == null || result.getCode() != 1) {
                String msg = result != null ? result.getMsg() : null;
                this.data.setValue(Resource.Companion.failure(msg != null ? msg : "网络错误"));
            } else {
                // The payload is passed through as is and may be null even on success.
                this.data.setValue(Resource.Companion.success(result.getData()));
            }
        }
    }

    public static final class RemoveFavoriteCallback implements Callback<JsonBaseResult> {
        RemoveFavoriteCallback() {
        }

        @Override
        public void onFailure(Call<JsonBaseResult> call, Throwable e) {
        }

        @Override
        public void onResponse(Call<JsonBaseResult> call, Response<JsonBaseResult> response) {
        }
    }

    public static final class AddFavoriteCallback implements Callback<JsonBaseResult> {
        AddFavoriteCallback() {
        }

        @Override
        public void onFailure(Call<JsonBaseResult> call, Throwable e) {
        }

        @Override
        public void onResponse(Call<JsonBaseResult> call, Response<JsonBaseResult> response) {
        }
    }

    /**
     * tid must be non-null, but pos is not checked and goes to getBigPost unchanged.
     */
    public final LiveData<Resource<JsonPostModel>> loadPosts(String tid, String pos) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        MutableLiveData data = new MutableLiveData();
        // Loading is set before the request is enqueued, so an observer sees loading before any
        // result. Retrofit on Android runs callbacks on the main thread, which is why the callback
        // can use setValue.
        data.setValue(Resource.Companion.loading());
        getApi().getBigPost(tid, pos).enqueue((Callback) new PostLoadCallback(data));
        return data;
    }

    public final void addFavorite(String tid, String pid) {
        getApi().unadmirePost(tid, pid).enqueue((Callback) new AddFavoriteCallback());
    }

    public final void removeFavorite(String tid, String pid) {
        getApi().admirePost(tid, pid).enqueue((Callback) new RemoveFavoriteCallback());
    }

    /**
     * Reading the value triggers the Lazy, so this is the point where the service is created on
     * first use.
     */
    private final VideoApi getApi() {
        Lazy lazy = this.apiLazy;
        KProperty property = delegatedProperties[0];
        return (VideoApi) lazy.getValue();
    }
}
