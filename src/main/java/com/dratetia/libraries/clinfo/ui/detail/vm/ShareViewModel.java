/*
 * Fetches share configuration for a post along two independent paths. One path takes the post id
 * alone, loads at index 0 and fills shareInfoData; the other takes id plus index and fills
 * indexedShareData, pairing the result with the index. Each path is a switchMap from a request
 * LiveData into a MediatorLiveData. Each load method either replays the cached value when the
 * request matches the last one or pushes a new request. The loading flag is raised only by a fresh
 * id-only request and lowered by any emission from either path, and detach drops one activity's
 * observers and clears both results.
 */
package com.dratetia.libraries.clinfo.ui.detail.vm;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.libraries.clinfo.model.infodetail.ShareConfigurationModel;
import com.dratetia.libraries.clinfo.resource.Resource;
import com.dratetia.libraries.clinfo.ui.detail.viewmodel.PostRepository;

public final class ShareViewModel extends ViewModel {

    private final PostRepository repository = new PostRepository();

    private final MutableLiveData<String> tidData = new MutableLiveData<>();

    private final MutableLiveData<Pair<String, Integer>> tidAndIndexData = new MutableLiveData<>();

    private final MediatorLiveData<ShareConfigurationModel> shareInfoData = new MediatorLiveData<>();

    private final MediatorLiveData<Pair<Integer, ShareConfigurationModel>> indexedShareData = new MediatorLiveData<>();

    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public final LiveData<ShareConfigurationModel> getShareInfo() {
        return shareInfoData;
    }

    public final LiveData<Pair<Integer, ShareConfigurationModel>> getIndexedShareInfo() {
        return indexedShareData;
    }

    public ShareViewModel() {
        LiveData<Pair<Integer, Resource<ShareConfigurationModel>>> defaultShareSource = Transformations.switchMap(tidData, new Function<String, LiveData<Pair<Integer, Resource<ShareConfigurationModel>>>>() {
            @Override
            public LiveData<Pair<Integer, Resource<ShareConfigurationModel>>> apply(String tid) {
                return PostRepository.loadPosts(repository, tid, 0, 2, null);
            }
        });
        shareInfoData.addSource(defaultShareSource, new Observer<Pair<Integer, Resource<ShareConfigurationModel>>>() {
            @Override
            public void onChanged(Pair<Integer, Resource<ShareConfigurationModel>> pair) {
                loading.setValue(false);
                // Every emission clears loading and publishes its data, whatever the resource's
                // state.
                shareInfoData.setValue(pair.getSecond().getData());
            }
        });


        LiveData<Pair<Integer, Resource<ShareConfigurationModel>>> indexedShareSource = Transformations.switchMap(tidAndIndexData, new Function<Pair<String, Integer>, LiveData<Pair<Integer, Resource<ShareConfigurationModel>>>>() {
            @Override
            public LiveData<Pair<Integer, Resource<ShareConfigurationModel>>> apply(Pair<String, Integer> pair) {
                return repository.loadPosts(pair.getFirst(), pair.getSecond().intValue());
            }
        });
        // the indexed source is attached to indexedShareData, its result goes to indexedShareData
        indexedShareData.addSource(indexedShareSource, new Observer<Pair<Integer, Resource<ShareConfigurationModel>>>() {
            @Override
            public void onChanged(Pair<Integer, Resource<ShareConfigurationModel>> pair) {
                loading.setValue(false);
                // The index comes from the source pair, letting observers match the result to the
                // item it was requested for.
                indexedShareData.setValue(new Pair<>(pair.getFirst(), pair.getSecond().getData()));
            }
        });
    }

    public final void loadShareInfo(String tid) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        // A cache hit needs the same id as the last request and a value already held; re-setting
        // that value makes observers receive it again without a new fetch. After detach the value
        // is null, so the same id fetches again.
        if (Intrinsics.areEqual((Object) tid, (Object) (String) tidData.getValue()) && shareInfoData.getValue() != null) {
            shareInfoData.setValue(shareInfoData.getValue());
        } else {
            loading.setValue(true);
            // MutableLiveData dispatches even an unchanged id, so this always restarts the
            // switchMap.
            tidData.setValue(tid);
        }
    }

    public final void loadIndexedShareInfo(String tid, int index) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        // The cache check compares against the tid and index of the last indexed request. Only this
        // path sets no loading flag.
        if (Intrinsics.areEqual((Object) new Pair<>(tid, index), (Object) tidAndIndexData.getValue()) && indexedShareData.getValue() != null) {
            indexedShareData.setValue(indexedShareData.getValue());
        } else {
            // A new pair makes the switchMap drop the previous indexed source, so a slower earlier
            // request no longer reaches indexedShareData.
            tidAndIndexData.setValue(new Pair<>(tid, index));
        }
    }

    public final void detach(FragmentActivity fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        // Observers are removed before each value is cleared, so this activity never receives the
        // null.
        getShareInfo().removeObservers(fragment);
        shareInfoData.setValue(null);
        getIndexedShareInfo().removeObservers(fragment);
        indexedShareData.setValue(null);
    }
}
