/*
 * Starts a recommended-content request for a group and returns a LiveData that the callback fills
 * with a Result.
 */
package com.dratetia.libraries.clcommunity.ui.feature.detail;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.api.ForumApi;
import com.dratetia.libraries.clcommunity.extra.Result;
import com.dratetia.libraries.clcommunity.extra.mvvm.MvvmBase;
import com.dratetia.libraries.clcommunity.model.feature.FeatureForumList;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;

public final class FeatureLoader extends MvvmBase {
    public final LiveData<Result<FeatureForumList>> load(String groupName) {
        MutableLiveData<Result<FeatureForumList>> resultLiveData = new MutableLiveData<>();

        // The same LiveData is passed as both the error sink and the result sink, so one observer
        // gets both outcomes. The 1 is the body code that the callback treats as success.
        CommunityExtKt.getService(ForumApi.class)
                .fetchRecommendContent(groupName)
                .enqueue(new FeatureLoaderCallback(1, resultLiveData, resultLiveData));

        return resultLiveData;
    }
}
