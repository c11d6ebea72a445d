/*
 * Fetches share configuration for a thread and returns it as LiveData. loadPosts enqueues
 * getShareChannels and returns at once. Later, PostsCallback posts a Pair into that LiveData: the
 * caller's key with either a Resource wrapping the data or a Resource carrying a load state.
 */
package com.dratetia.libraries.clinfo.ui.detail.viewmodel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clinfo.api.InfoApi;
import com.dratetia.libraries.clinfo.model.infodetail.ShareConfigurationModel;
import com.dratetia.libraries.clinfo.resource.BaseResource;
import com.dratetia.libraries.clinfo.resource.Resource;
import com.dratetia.support.http.ApiClient;

public final class PostRepository extends BaseResource {

    private final Lazy serviceLazy = LazyKt.lazy(ApiProvider.instance);

    public final LiveData<Pair<Integer, Resource<ShareConfigurationModel>>> loadPosts(String tid, int from) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        MutableLiveData data = new MutableLiveData();
        InfoApi api = (InfoApi) ApiClient.createService(InfoApi.class);
        // Both the success and error paths write to the same LiveData under the same key from.
        // Observers therefore tell requests apart by the Pair's first value. The response code 1
        // is the one counted as success.
        Callback callback = new PostsCallback(1, data, from, data, from);
        Call call = api.getShareChannels(tid);
        call.enqueue(callback);
        return (LiveData) data;
    }

    // 默认参数的桥接方法：未传from时取0
    public static LiveData loadPosts(PostRepository repository, String tid, int from, int mask, Object marker) {
        // Bit 2 of mask marks from as omitted. Mask 2 gives from 0, while mask 0 keeps the passed
        // value.
        if ((mask & 2) != 0) {
            from = 0;
        }

        return repository.loadPosts(tid, from);
    }
}
