/*
 * Fetches topics from the getForumAskTopics endpoint and reports them through MainTopicCallback.
 * Only the endpoint and the callback type differ from TopicListRepository.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.PagedList;

public final class MainTopicRepository extends TopicListRepository {

    public MainTopicRepository() {
        super();
    }

    @Override
    public LiveData<Resource<PagedList<? extends Object>>> loadFeed(String fid, String cursor) {
        MutableLiveData<Resource<PagedList<? extends Object>>> data = new MutableLiveData<>();
        data.setValue(Resource.Companion.loading());
        // The LiveData is returned at once holding loading. The callback replaces that value when
        // the asynchronous call completes.
        getCommunityService().getForumAskTopics(fid, cursor).enqueue(new MainTopicCallback(data));
        return data;
    }

}
