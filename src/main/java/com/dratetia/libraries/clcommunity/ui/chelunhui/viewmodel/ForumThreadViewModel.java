/*
 * Looks up a forum's activity threads. searchThreads posts a loading state and enqueues
 * getActivities on a service created once per view model on first use. ForumThreadCallback then
 * delivers the result.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel;

import kotlin.Lazy;
import kotlin.LazyKt;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.DualListModel;
import com.dratetia.libraries.clcommunity.model.flag.ActivityItem;

public final class ForumThreadViewModel {

    public ForumThreadViewModel() {
        // LazyKt.lazy uses synchronized initialization by default, so the service is built only
        // once even if getApi is first called from several threads.
        this.apiLazy = LazyKt.lazy(ApiServiceProvider.INSTANCE);
    }

    public final CommunityService getApi() {
        return (CommunityService) this.apiLazy.getValue();
    }

    private final Lazy apiLazy;

    public final LiveData<Resource<DualListModel<ActivityItem, ActivityItem>>> searchThreads(String fid, String orderBy) {
        MutableLiveData resultData = new MutableLiveData();
        resultData.setValue(Resource.Companion.loading());
        getApi().getActivities(fid, orderBy).enqueue(new ForumThreadCallback(resultData));
        return resultData;
    }

}
