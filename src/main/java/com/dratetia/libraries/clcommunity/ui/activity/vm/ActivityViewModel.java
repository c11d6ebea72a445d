/*
 * Exposes one activity's detail and its load state from a private repository. loadActivity and
 * reloadActivity both go through loadActivityInfo, and the results arrive through getActivityInfo
 * and getLoadState.
 */
package com.dratetia.libraries.clcommunity.ui.activity.vm;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.model.activity.ActivityInfo;
import com.dratetia.libraries.clcommunity.ui.activity.vm2.ActivityDetailViewModel;

/**
 * 活动详情ViewModel
 */
public final class ActivityViewModel extends AndroidViewModel {

    private final ActivityDetailViewModel repository = new ActivityDetailViewModel();

    public ActivityViewModel(@NonNull Application application) {
        super(application);
    }

    public final void loadActivity(String id, String source) {
        // A null id makes this throw before the repository is touched.
        Intrinsics.checkParameterIsNotNull(id, "id");
        repository.loadActivityInfo(id, source);
    }

    public final void reloadActivity(String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        // Passes an empty source and an extra true flag, unlike loadActivity, which forwards the
        // caller's source and omits the flag.
        repository.loadActivityInfo(id, "", true);
    }

    @NonNull
    public final LiveData<UiState> getLoadState() {
        return repository.getDetailState();
    }

    @NonNull
    public final LiveData<ActivityInfo> getActivityInfo() {
        return repository.getActivityInfo();
    }
}
