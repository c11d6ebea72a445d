/*
 * Loads a forum's topics by time for a cursor position and exposes the outcome as a LiveData of
 * Resource.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.PagedList;

/**
 * Base repository that loads the forum main list; subclasses override loadFeed to hit other
 * endpoints.
 */
public class TopicListRepository extends FeedViewModel {


    @Override
    public LiveData<Resource<PagedList<? extends Object>>> loadFeed(String fid, String cursor) {
        MutableLiveData<Resource<PagedList<? extends Object>>> data = new MutableLiveData<>();
        // Setting loading first lets observers see a pending state before the request is enqueued.
        // fid and cursor go straight to getNewTopicsByTime, so paging relies on the caller
        // supplying the cursor.
        data.setValue(Resource.Companion.loading());
        getCommunityService().getNewTopicsByTime(fid, cursor).enqueue(new TopicListCallback(data));
        return data;
    }

}
