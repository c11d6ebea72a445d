/*
 * Calls getOutTimeVotes for a topic id and returns a LiveData that starts at loading and is later
 * filled by VoteTopicCallback. The service comes from a lazy holder, so it is built on the first
 * load and shared by later ones.
 */
package com.dratetia.libraries.clcommunity.ui.detail.viewmodel;

import kotlin.Lazy;
import kotlin.LazyKt;

import retrofit2.Call;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.libraries.clcommunity.extra.mvvm.MvvmBase;
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.PagedList;
import com.dratetia.libraries.clcommunity.model.base.ApiResponse;
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel;

public final class VoteTopicViewModel extends MvvmBase {
    private final Lazy api = LazyKt.lazy(VoteTopicApiLoader.INSTANCE);

    private final CommunityService getApi() {
        return (CommunityService) api.getValue();
    }

    public final LiveData<Resource<PagedList<VoteTopicModel>>> loadVoteTopic(String tid) {
        // A fresh LiveData for each call keeps concurrent loads for different tids from
        // overwriting each other's results.
        MutableLiveData<Resource<PagedList<VoteTopicModel>>> data = new MutableLiveData<>();
        // Set before enqueueing so observers see loading at once; setValue requires the main
        // thread.
        data.setValue(Resource.Companion.loading());
        Call<ApiResponse<PagedList<VoteTopicModel>>> call = getApi().getOutTimeVotes(tid);
        call.enqueue(new VoteTopicCallback(data));
        return data;
    }
}
