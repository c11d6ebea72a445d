/*
 * Starts topic loads for a tag or a feature and publishes the outcome through LiveData. Each load
 * first marks its topics holder as loading. fetch then enqueues an asynchronous getTopicInfo call,
 * and its LoadCallback later writes success or failure into that holder and, on success, the
 * returned list into a detail holder. The holders are created once and exposed by getters, so
 * observers keep the same instances across loads.
 */
package com.dratetia.libraries.clcommunity.ui.information.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.libraries.clcommunity.model.tag.TagTopicList;
import com.dratetia.support.http.ApiClient;
import com.branonex.libries.topic.api.Resource;

/**
 * Loads topic information and exposes the loading state and the result as LiveData.
 */
public final class InformationViewModel {

    private final MutableLiveData<Resource> tagTopics;

    private final MutableLiveData<Resource> latestTopics;

    private final MutableLiveData<Resource> featureTopics;

    private final MutableLiveData<TagTopicList> tagDetail;
    private final MutableLiveData<TagTopicList> featureDetail;
    private final MutableLiveData<TagTopicList> latestDetail;

    private CommunityService api;

    public InformationViewModel() {
        tagTopics = new MutableLiveData<>();
        latestTopics = new MutableLiveData<>();
        featureTopics = new MutableLiveData<>();
        tagDetail = new MutableLiveData<>();
        featureDetail = new MutableLiveData<>();
        latestDetail = new MutableLiveData<>();
        // The service is created once per instance and reused by every fetch.
        api = ApiClient.createService(CommunityService.class);
    }

    public final MutableLiveData<Resource> getTagTopics() {
        return tagTopics;
    }

    public final MutableLiveData<Resource> getFeatureTopics() {
        return featureTopics;
    }

    public final MutableLiveData<TagTopicList> getTagDetail() {
        return tagDetail;
    }

    public final MutableLiveData<TagTopicList> getFeatureDetail() {
        return featureDetail;
    }

    public final MutableLiveData<TagTopicList> getLatestDetail() {
        return latestDetail;
    }

    // load topics by tag
    public final void loadTag(final String mTagId) {
        // LiveData.setValue must run on the main thread, so loads must be started there. Observers
        // see loading before the request is queued.
        tagTopics.setValue(Resource.Companion.loading());
        // A tag load sends no name.
        fetch(mTagId, null, tagTopics, tagDetail);
    }

    // load topics by feature
    public final void loadFeature(String mFeatureId, String mFeatureName) {
        featureTopics.setValue(Resource.Companion.loading());
        fetch(mFeatureId, mFeatureName, featureTopics, latestDetail);
    }

    /**
     * Each call builds a new LoadCallback bound to the given pair, so tag and feature loads report
     * to separate topic holders.
     */
    private void fetch(String id, String name, final MutableLiveData<Resource> topics, final MutableLiveData<TagTopicList> detail) {
        api.getTopicInfo(id, name)
                .enqueue(new LoadCallback(topics, detail));
    }

}
