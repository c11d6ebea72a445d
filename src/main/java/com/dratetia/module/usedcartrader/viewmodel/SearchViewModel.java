/*
 * Loads hot-search data on demand. search() pushes a Unit into searchQuery, and the switchMap
 * built in the constructor answers each push by calling the repository's fetchDetail. The
 * resulting LiveData is exposed through getHostSearch.
 */
package com.dratetia.module.usedcartrader.viewmodel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.module.usedcartrader.model.HotSearchModel;
import com.dratetia.module.usedcartrader.repository.DetailRepository;

public final class SearchViewModel extends ViewModel {
    private final DetailRepository getRepository() {
        // LazyKt.lazy uses synchronized initialization by default, so concurrent first calls still
        // share one repository.
        Lazy lazy = repositoryLazy;
        return (DetailRepository) lazy.getValue();
    }

    /**
     * RepositoryFactory.Search.INSTANCE creates a new DetailRepository once, on first getValue().
     */
    private final Lazy repositoryLazy = LazyKt.lazy(RepositoryFactory.Search.INSTANCE);

    private final LiveData<HotSearchModel> hostSearchResult;
    private final MutableLiveData<Unit> searchQuery = new MutableLiveData<>();
    public SearchViewModel() {
        this.hostSearchResult = Transformations.switchMap(searchQuery, new Function<Unit, LiveData<HotSearchModel>>() {
            @Override
            public LiveData<HotSearchModel> apply(Unit unit) {
                // This runs only on a search() while the result is observed, so the repository is
                // not created until the first such search.
                return getRepository().fetchDetail();
            }
        });
    }

    public final LiveData<HotSearchModel> getHostSearch() {
        return hostSearchResult;
    }
    public final void search() {
        searchQuery.setValue(Unit.INSTANCE);
    }
}
