/*
 * Keeps five integer LiveData holders across configuration changes of the owning screen. Callers
 * both set and observe each one through its getter. The class itself posts nothing, so each
 * holder's getValue() returns null until a caller sets it.
 */
package com.dratetia.libraries.clcommunity.ui.draft.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * 草稿视图模型
 */
public final class DraftViewModel extends ViewModel {

    private final MutableLiveData<Integer> draftCount = new MutableLiveData<>();

    private final MutableLiveData<Integer> selectedCount = new MutableLiveData<>();

    private final MutableLiveData<Integer> editMode = new MutableLiveData<>();

    private final MutableLiveData<Integer> uploadStatus = new MutableLiveData<>();

    private final MutableLiveData<Integer> sortOrder = new MutableLiveData<>();

    /**
     * Each getter returns the mutable holder itself, so any caller can change the value that other
     * observers see.
     */
    public final MutableLiveData<Integer> getDraftCount() {
        return draftCount;
    }

    public final MutableLiveData<Integer> getSelectedCount() {
        return selectedCount;
    }

    public final MutableLiveData<Integer> getEditMode() {
        return editMode;
    }

    public final MutableLiveData<Integer> getUploadStatus() {
        return uploadStatus;
    }

    public final MutableLiveData<Integer> getSortOrder() {
        return sortOrder;
    }

}
