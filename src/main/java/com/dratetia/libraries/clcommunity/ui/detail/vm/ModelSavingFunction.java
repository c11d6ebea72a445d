/*
 * Map step for vote results: passes each Resource through unchanged. When the status is SUCCESS
 * with non-null data, it first hands the VoteResponse to CommunityLiveData.INSTANCE.setModel.
 */
package com.dratetia.libraries.clcommunity.ui.detail.vm;

import androidx.arch.core.util.Function;

import com.dratetia.libraries.clcommunity.CommunityLiveData;
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.model.forum.VoteResponse;

final class ModelSavingFunction<I, O> implements Function {
    /**
     * A single shared instance with no state, used by ManagerViewModel as the final map step of
     * voteResult.
     */
    public static final ModelSavingFunction INSTANCE = new ModelSavingFunction<>();

    ModelSavingFunction() {
    }

    @Override
    public Object apply(Object o) {
        return saveModel((Resource) o);
    }

    // Stores the loaded data once the request has succeeded
    public final Resource<VoteResponse> saveModel(Resource<VoteResponse> resource) {
        // Loading and failed resources, and a success with null data, skip the save. This step
        // never overwrites the stored model with them.
        if (resource.getStatus() == UiState.Status.SUCCESS) {
            VoteResponse data = resource.getData();
            if (data != null) {
                CommunityLiveData.INSTANCE.setModel(data);
            }
        }
        return resource;
    }
}
