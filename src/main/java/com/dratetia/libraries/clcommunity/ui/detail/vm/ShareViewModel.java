/*
 * Loads a topic's share configuration on demand and exposes it together with a loading flag.
 * loadShare writes the topic id into tid, a switchMap over tid asks TopicShareViewModel for the
 * configuration, and the mediator's observer clears loading and publishes the resource's data into
 * shareData. A repeat request for the id already loaded, with data present, re-emits the cached
 * value instead of fetching again.
 */
package com.dratetia.libraries.clcommunity.ui.detail.vm;

import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.ShareConfigurationModel;
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicShareViewModel;

/**
 * 话题详情分享数据。
 */
public final class ShareViewModel extends ViewModel {

    private final TopicShareViewModel repository = new TopicShareViewModel();

    /**
     * Holds the last requested topic id; each new value replaces the previous switchMap source, so
     * only the latest request's result reaches shareData.
     */
    private final MutableLiveData<String> tid = new MutableLiveData<>();

    private final MediatorLiveData<ShareConfigurationModel> shareData = new MediatorLiveData<>();

    public final LiveData<ShareConfigurationModel> getShare() {
        return shareData;
    }

    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public final LiveData<Boolean> getLoadingState() {
        return loading;
    }

    /**
     * As a MediatorLiveData source, this chain runs only while shareData has an active observer,
     * so a loadShare call made earlier is fetched once observation starts.
     */
    public ShareViewModel() {
        // 根据tid获取详情，发布share数据
        shareData.addSource(Transformations.switchMap(tid, new Function<String, LiveData<Resource<ShareConfigurationModel>>>() {
            @Override
            public LiveData<Resource<ShareConfigurationModel>> apply(String input) {
                return repository.loadShareConfiguration(input);
            }
        }), new Observer<Resource<ShareConfigurationModel>>() {
            @Override
            public void onChanged(Resource<ShareConfigurationModel> it) {
                // Loading is cleared for every emitted resource, whatever its status, and
                // shareData takes the data even when it is null.
                loading.setValue(false);
                shareData.setValue(it.getData());
            }
        });
    }

    public static final TopicShareViewModel repositoryOf(ShareViewModel model) {
        return model.repository;
    }

    public static final MutableLiveData loadingOf(ShareViewModel model) {
        return model.loading;
    }

    public static final MediatorLiveData shareDataOf(ShareViewModel model) {
        return model.shareData;
    }

    public final void loadShare(String tid) {
        // Same id with data already present: setting the current value again dispatches it to
        // observers without a new request.
        if (Intrinsics.areEqual((Object) tid, (Object) this.tid.getValue()) && shareData.getValue() != null) {
            shareData.setValue(shareData.getValue());
        } else {
            // Loading is raised before tid changes so that, if the result arrives synchronously
            // inside tid.setValue, its false is still the last value written.
            loading.setValue(true);
            this.tid.setValue(tid);
        }
    }


}
