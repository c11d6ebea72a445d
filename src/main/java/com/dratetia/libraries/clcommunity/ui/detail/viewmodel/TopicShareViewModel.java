/*
 * Loads the share configuration for a topic id and returns a LiveData that is filled once
 * TopicDetailCallback receives the reply. The service is created lazily on first use and reused by
 * later loads in the same view model.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.libraries.clcommunity.extra.mvvm.MvvmBase;
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.ShareConfigurationModel;
import com.dratetia.libraries.clcommunity.model.base.DataResponse;

public final class TopicShareViewModel extends MvvmBase {
    /**
     * lazy without a mode argument is synchronized, so concurrent first calls still build only one
     * service.
     */
    private final Lazy api = LazyKt.lazy(TopicDetailApiLoader.INSTANCE);

    private final CommunityService getApi() {
        // The first call runs TopicDetailApiLoader.invoke; later calls return the cached instance.
        return (CommunityService) api.getValue();
    }

    public final LiveData<Resource<ShareConfigurationModel>> loadShareConfiguration(String tid) {
        Intrinsics.checkNotNullParameter(tid, "tid");
        // No loading value is set, so observers see nothing until the reply or the failure
        // arrives.
        MutableLiveData<Resource<ShareConfigurationModel>> data = new MutableLiveData();
        CommunityService api = getApi();
        Call<DataResponse<ShareConfigurationModel>> call = api.getTopicShareChannel(tid);
        call.enqueue((Callback) new TopicDetailCallback(data));
        return data;
    }
}
