/*
 * Manages the tag picker. selectedTags holds the user's chosen tags, and selectTag, removeTag and
 * deleteTags feed three input LiveData whose mapped outputs make the actual changes. addedTag
 * emits a tag only when it wasn't already chosen, removedTag clears its flag and drops it, and
 * delResult switches to the repository's loadGroupTags result for each list posted. Because
 * Transformations.map and switchMap run only while their outputs are observed, selectedTags
 * changes only while addedTag or removedTag has an active observer.
 */
package com.branonex.libries.topic.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.branonex.libries.topic.api.Resource;
import com.branonex.libries.topic.model.TagList;
import com.branonex.libries.topic.model.TagModel;
import com.branonex.libries.topic.viewmodel2.TagGroupViewModel;

import java.util.ArrayList;
import java.util.List;

public final class TagViewModel extends AndroidViewModel {
    /**
     * Source of tag groups and loading state for getTagListLive and getTagState.
     */
    private final TagGroupViewModel tagRepo = new TagGroupViewModel();
    private final LiveData<TagModel> addedTag;
    private final LiveData<TagModel> removedTag;
    private final MutableLiveData<TagModel> selectLive = new MutableLiveData<>();
    private final MutableLiveData<TagModel> removeLive = new MutableLiveData<>();

    /**
     * Replaced wholesale by setSelectedTags; the mapping handlers read this field each time, so
     * they act on whichever list is current.
     */
    private ArrayList<TagModel> selectedTags = new ArrayList<>();
    private final LiveData<com.branonex.libries.topic.common.Resource<TagList>> delResult;
    private final MutableLiveData<TagList> delLive = new MutableLiveData<>();

    public final LiveData<TagModel> getAddedTag() {
        return this.addedTag;
    }

    public final LiveData<TagModel> getRemovedTag() {
        return this.removedTag;
    }

    public final ArrayList<TagModel> getSelectedTags() {
        return this.selectedTags;
    }

    /**
     * Keeps the caller's list object as the selection, then refetches tag groups.
     */
    public final void setSelectedTags(@NonNull ArrayList<TagModel> selectTags) {
        Intrinsics.checkParameterIsNotNull(selectTags,"selectTags");
        this.selectedTags = selectTags;
        this.tagRepo.fetchTagGroups();
    }
    /**
     * Only refetches tag groups; selectedTags is left unchanged.
     */
    public final void clearSelection() {
        this.tagRepo.fetchTagGroups();
    }

    /**
     * delResult then switches to loadGroupTags for this list.
     */
    public final void deleteTags(@NonNull TagList list) {
        Intrinsics.checkParameterIsNotNull(list,"list");
        this.delLive.setValue(list);
    }
    public final LiveData<Resource> getTagState() {
        return (LiveData)this.tagRepo.getState();
    }


    public final LiveData<com.branonex.libries.topic.common.Resource<TagList>> getDelResult() {
        return this.delResult;
    }

    public final LiveData<List<TagList>> getTagListLive() {
        return (LiveData)this.tagRepo.getTagGroups();
    }


    public final void selectTag(@NonNull TagModel tag) {
        Intrinsics.checkParameterIsNotNull(tag,"tag");
        this.selectLive.setValue(tag);
    }

    public final void removeTag(@NonNull TagModel tag) {
        Intrinsics.checkParameterIsNotNull(tag,"tag");
        this.removeLive.setValue(tag);
    }

    /**
     * Returns the same list as getSelectedTags.
     */
    public final ArrayList<TagModel> getSelectedTagList() {
        return this.selectedTags;
    }

    public TagViewModel(Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application,"application");

        LiveData addedMap = Transformations.map(this.selectLive,(Function)(new Function() {
            public final TagModel handle(@Nullable TagModel model) {
                if (model != null) {
                    // A repeat selection emits null: selecting A twice first emits A with the list
                    // [A], then emits null with the list unchanged.
                    if (((TagViewModel) TagViewModel.this).selectedTags.contains(model)) {
                        model = null;
                    } else {
                        ((TagViewModel) TagViewModel.this).selectedTags.add(model);
                    }
                }

                return model;
            }

            public Object apply(Object value) {
                return handle((TagModel) value);
            }

        }));
        Intrinsics.checkExpressionValueIsNotNull(addedMap,"Transformations.map(sele…}\n            }\n        }");
        this.addedTag = addedMap;

        LiveData removedMap = Transformations.map(this.removeLive, (Function)(new Function() {
            public final TagModel handle(@Nullable TagModel model) {
                if (model != null) {
                    // A tag that wasn't selected still gets its flag cleared and is emitted; the
                    // remove call leaves the list as it was.
                    model.setSelect(false);
                    ((TagViewModel) TagViewModel.this).selectedTags.remove(model);
                }

                return model;
            }

            public Object apply(Object value) {
                return handle((TagModel) value);
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(removedMap,"Transformations.map(remo…\n            it\n        }");
        this.removedTag = removedMap;

        // Each new list makes switchMap drop the previous loadGroupTags source, so only the latest
        // result reaches delResult.
        LiveData delMap = Transformations.switchMap(this.delLive,(Function) (new Function() {
            public final LiveData<com.branonex.libries.topic.common.Resource<TagList>> handle(TagList it) {
                TagGroupViewModel repo = TagViewModel.this.tagRepo;
                // delLive is set only through deleteTags, whose argument is checked, so the value
                // here is not null.
                Intrinsics.checkExpressionValueIsNotNull(it,"it");
                return (LiveData)repo.loadGroupTags(it);
            }

            public Object apply(Object value) {
                return handle((TagList) value);
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(delMap,"Transformations.switchMa….loadGroupTags(it)\n        }");
        this.delResult = delMap;
    }

}
