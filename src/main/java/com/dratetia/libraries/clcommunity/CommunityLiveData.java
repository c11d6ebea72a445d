/*
 * Process-wide holder of two observable values, a uid paired with a count and the latest vote
 * response, which one part of the app publishes and others observe through the single INSTANCE.
 */
package com.dratetia.libraries.clcommunity;

import kotlin.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clcommunity.model.forum.VoteResponse;

public final class CommunityLiveData {

    public static final CommunityLiveData INSTANCE = new CommunityLiveData();

    /**
     * Static, so every observer sees one shared value; the getter hands it out as read-only
     * LiveData.
     */
    private static final MutableLiveData<Pair<String, Integer>> uidCountLiveData = new MutableLiveData<>();

    /**
     * 获取uid 计数的LiveData
     */
    public final LiveData<Pair<String, Integer>> getUidCountLiveData() {
        return uidCountLiveData;
    }

    /**
     * setValue must run on the main thread, and observers receive only the newest pair, not every
     * intermediate one.
     */
    public final void setUidCount(String uid, int count) {
        uidCountLiveData.setValue(new Pair<String, Integer>(uid, count));
    }

    private static final MutableLiveData<VoteResponse> modelLiveData = new MutableLiveData<>();

    /**
     * 获取投票对象的LiveData
     * @return LiveData<VoteResponse>
     */
    public final LiveData<VoteResponse> getModelLiveData() {
        return modelLiveData;
    }

    public final void setModel(VoteResponse model) {
        modelLiveData.setValue(model);
    }

    private CommunityLiveData() {
        super();
    }
}
