/*
 * Connects a tag search screen to TagSearchViewModel: search forwards a key, the tag results and
 * state streams are re-exposed, and the user's chosen tag is held in selectedTag.
 */
package com.branonex.libries.topic.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.branonex.libries.topic.api.Resource;
import com.branonex.libries.topic.model.TagModel;
import com.branonex.libries.topic.viewmodel2.TagSearchViewModel;

import java.util.List;

public final class SearchViewModel extends AndroidViewModel {
    private final TagSearchViewModel searchRepo;
    private final MutableLiveData<TagModel> selectedTag;

    /**
     * Returned as MutableLiveData, so callers can set it directly without going through
     * selectTag's null check.
     */
    public final MutableLiveData<TagModel> getSelectedTag() {
        return this.selectedTag;
    }

    /**
     * Results come back through getTagResults and progress through getResultsState.
     */
    public final void search(@NonNull String key) {
        Intrinsics.checkParameterIsNotNull(key,"key");
        this.searchRepo.searchTags(key);
    }

    public final void selectTag(@NonNull TagModel model) {
        Intrinsics.checkParameterIsNotNull(model,"model");
        // setValue must run on the main thread.
        this.selectedTag.setValue(model);
    }

    public final LiveData<List<TagModel>> getTagResults() {
        return (LiveData)this.searchRepo.getTags();
    }

    public final LiveData<Resource> getResultsState() {
        return (LiveData)this.searchRepo.getState();
    }

    public SearchViewModel(Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application,"application");

        this.searchRepo = new TagSearchViewModel();
        this.selectedTag = new MutableLiveData<>();
    }

}
