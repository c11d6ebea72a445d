/*
 * Turns uid pushes into follow and unfollow requests and republishes their results through one
 * LiveData. setLoadTrigger feeds repository.follow and setActionTrigger feeds repository.unfollow,
 * each through switchMap, and both outputs merge into result. On a SUCCESS result, the cached
 * following total in UserInfoPrefs goes up or down by one. The returned uid and count are then
 * pushed to CommunityLiveData.INSTANCE.
 */
package com.dratetia.libraries.clcommunity.ui.detail.vm;

import android.app.Application;

import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.CommunityLiveData;
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.FollowViewModel;
import com.dratetia.libraries.clcommunity.utils.account.UserInfoPrefs;

/**
 * Description: 对用户进行操作的ViewModel
 */
public class UserViewModel extends AndroidViewModel {

    private FollowViewModel repository;

    private MutableLiveData<String> loadTrigger;
    private MutableLiveData<String> actionTrigger;
    private MediatorLiveData<Resource<Pair<String, Integer>>> result;

    public UserViewModel(Application application) {
        super(application);
        repository = new FollowViewModel();
        loadTrigger = new MutableLiveData<>();
        actionTrigger = new MutableLiveData<>();
        result = new MediatorLiveData<>();
        // switchMap drops the previous request's LiveData when a new uid arrives, so only the
        // latest uid's result reaches result. These sources run only while result has an active
        // observer.
        result.addSource(Transformations.switchMap(loadTrigger, this::loadUserInfo), this::onUserInfoResult);
        result.addSource(Transformations.switchMap(actionTrigger, this::loadUserFollowers), this::onFollowResult);
    }

    private LiveData loadUserInfo(String uid) {
        return repository.follow(uid);
    }

    private void onUserInfoResult(Resource<Pair<String, Integer>> result) {
        // Every emission is forwarded before the status check, including null and non-success
        // states, so observers also see loading and error states.
        this.result.setValue(result);
        if (result != null) {
            UiState.Status status = result.getStatus();
            if (status == UiState.Status.SUCCESS) {
                UserInfoPrefs.incrementFollowingTotal(getApplication());
                syncUserState(result.getData());
            }
        }
    }

    private LiveData loadUserFollowers(String uid) {
        return repository.unfollow(uid);
    }

    private void onFollowResult(Resource<Pair<String, Integer>> result) {
        this.result.setValue(result);
        if (result != null) {
            UiState.Status status = result.getStatus();
            if (status == UiState.Status.SUCCESS) {
                // 关注减一
                UserInfoPrefs.decrementFollowingTotal(getApplication());
                // The decrement happens only on SUCCESS, so a failed unfollow leaves the cached
                // total unchanged.
                syncUserState(result.getData());
            }
        }
    }

    private void syncUserState(Pair<String, Integer> data) {
        // Null data or a null uid is skipped. A null count is stored as 0, so Pair("42", null)
        // becomes setUidCount("42", 0).
        if (data != null && data.first != null) {

            CommunityLiveData.INSTANCE.setUidCount(data.first,
                    data.second == null ? 0 : data.second.intValue());
        }
    }

    public LiveData<Resource<Pair<String, Integer>>> getResult() {
        return result;
    }

    public void setLoadTrigger(String uid) {
        // LiveData.setValue must be called on the main thread.
        loadTrigger.setValue(uid);
    }

    public void setActionTrigger(String uid) {
        actionTrigger.setValue(uid);
    }
}
