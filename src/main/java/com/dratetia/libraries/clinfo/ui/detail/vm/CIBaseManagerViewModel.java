/*
 * Android view model that fronts a CIReplyActionViewModel created in its constructor. Most getters
 * hand out that object's LiveData directly, and the action methods forward their arguments to it
 * unchanged. getResultData is the exception: a MediatorLiveData watches the action result, sets a
 * display message for loading and success states, and republishes each non-null action wrapped in
 * a TopicActionWrapper.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.dratetia.libraries.clinfo.extra.state.LoadResult;
import com.dratetia.libraries.clinfo.ui.detail.helper.PostAction;
import com.dratetia.libraries.clinfo.ui.detail.helper.TopicAction;
import com.dratetia.libraries.clinfo.ui.detail.helper.TopicActionWrapper;

public class CIBaseManagerViewModel extends AndroidViewModel {
    /**
     * As a MediatorLiveData, it listens to its source only while it has an active observer.
     * Results emitted while none is attached are not wrapped until one attaches, and then only the
     * latest value is.
     */
    private final MediatorLiveData<TopicActionWrapper> resultLiveData = new MediatorLiveData<>();
    private final CIReplyActionViewModel repository;

    public CIBaseManagerViewModel(Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "application");
        CIReplyActionViewModel cIReplyActionViewModel = new CIReplyActionViewModel();
        this.repository = cIReplyActionViewModel;
        this.resultLiveData.addSource(cIReplyActionViewModel.getActionResult(), new Observer<TopicAction>() {
            @Override
            public void onChanged(TopicAction action) {
                // fill in the message for the current state and pass the action on
                if (action != null) {
                    // The message is written into the action's own network state object, so anyone
                    // else holding that object sees the change. States other than loading and
                    // success keep whatever message they arrived with.
                    if (action.getNetworkState().getStatus() == LoadResult.Status.LOADING) {
                        action.getNetworkState().setMessage("正在提交...");
                    }
                    if (action.getNetworkState().getStatus() == LoadResult.Status.SUCCESS) {
                        action.getNetworkState().setMessage("删除成功");
                    }
                    // The message is read after the edits above, so for a success the wrapper
                    // carries the fixed success text.
                    resultLiveData.setValue(new TopicActionWrapper(action, "1002", action.getNetworkState().getMessage()));
                }
            }
        });
    }

    /**
     * Only tid and pid are null-checked; type and reason are passed on unchecked.
     */
    public final void deleteReply(String tid, String pid, int type, String reason) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        Intrinsics.checkParameterIsNotNull(pid, "pid");
        this.repository.submitReply(tid, pid, type, reason);
    }

    public final void deletePost(String tid, String pid) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        Intrinsics.checkParameterIsNotNull(pid, "pid");
        this.repository.removeReply(tid, pid);
    }

    public final LiveData<TopicActionWrapper> getResultData() {
        return this.resultLiveData;
    }

    public final LiveData<LoadResult> getStatusLiveData() {
        return this.repository.getResult();
    }

    public final LiveData<PostAction> getInfoLiveData() {
        return this.repository.getState();
    }

    public final LiveData<Integer> getCountLiveData() {
        return this.repository.getStatus();
    }

    public final void loadDetail(String tid) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        this.repository.favoriteTopic(tid);
    }

    public final void loadList(String tid) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        this.repository.unfavoriteTopic(tid);
    }
}
