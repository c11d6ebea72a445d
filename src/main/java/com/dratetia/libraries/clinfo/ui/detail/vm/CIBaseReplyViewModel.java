/*
 * Android view model that creates one PostDetailViewModel and exposes it through getRepository.
 * Its three reply methods pass pid and uid straight to that object without null checks. Its two
 * status getters return that object's LiveData.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dratetia.libraries.clinfo.ui.detail.viewmodel.AdmireResult;
import com.dratetia.libraries.clinfo.ui.detail.viewmodel.AdoptResult;
import com.dratetia.libraries.clinfo.ui.detail.viewmodel.PostDetailViewModel;

public class CIBaseReplyViewModel extends AndroidViewModel {
    /**
     * Both holders are handed out as MutableLiveData, and nothing in this class writes to them, so
     * their values come entirely from callers.
     */
    private final MutableLiveData<Pair<String, String>> pairLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> textLiveData = new MutableLiveData<>();
    private final PostDetailViewModel repository;

    public CIBaseReplyViewModel(Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "application");
        this.repository = new PostDetailViewModel();
    }

    public final PostDetailViewModel getRepository() {
        return this.repository;
    }

    public final MutableLiveData<Pair<String, String>> getPairLiveData() {
        return this.pairLiveData;
    }

    public final MutableLiveData<String> getTextLiveData() {
        return this.textLiveData;
    }

    public final void removeReply(String pid, String uid) {
        this.repository.likePost(pid, uid);
    }

    public final void submitReply(String pid, String uid) {
        this.repository.unlikePost(pid, uid);
    }

    public final void editReply(String pid, String uid) {
        this.repository.favoritePost(pid, uid);
    }

    /**
     * These return the inner object's LiveData instances themselves, not copies, so observers see
     * exactly what it publishes.
     */
    public final LiveData<AdoptResult> getLoadState() {
        return this.repository.getStatusLiveData();
    }

    public final LiveData<AdmireResult> getReplyStatus() {
        return this.repository.getReplyLiveData();
    }
}
