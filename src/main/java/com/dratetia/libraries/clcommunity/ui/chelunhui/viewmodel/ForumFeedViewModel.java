/*
 * Feed view model for a single forum. loadFeed posts a loading state at once, then requests
 * recommended topics for fid starting at pos. ForumFeedCallback then replaces the loading state
 * with success or error.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.PagedList;

public final class ForumFeedViewModel extends FeedViewModel {

    @Override
    public LiveData<Resource<PagedList<? extends Object>>> loadFeed(String fid, String pos) {
        MutableLiveData resultData = new MutableLiveData();
        resultData.setValue(Resource.Companion.loading());
        getCommunityService().getTopicRecByForum(fid, pos).enqueue(new ForumFeedCallback(resultData));
        return resultData;
    }
}
