/*
 * Loads vote topics page by page and exposes each load as a list-shaped Resource. The constructor
 * builds two independent chains: a trigger LiveData is switch-mapped onto the repository's
 * loadVoteTopic, and the result is then mapped to unwrap the PagedList. Both chains write the
 * shared pos cursor on success, and loadNextPage reads it, so a next-page load continues from
 * whichever load succeeded last. Until some load succeeds, pos is null and loadNextPage asks for
 * the same cursor-less load as refresh.
 */
package com.dratetia.libraries.clcommunity.ui.detail.vm;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.model.PagedList;
import com.dratetia.libraries.clcommunity.model.forum.VoteTopicModel;
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.VoteTopicViewModel;

import java.util.List;

public final class PkViewModel extends ViewModel {

    private final VoteTopicViewModel repository = new VoteTopicViewModel();
    private final MutableLiveData<String> refreshTrigger = new MutableLiveData<>();
    private final MutableLiveData<String> nextPageTrigger = new MutableLiveData<>();
    private final LiveData<Resource<List<VoteTopicModel>>> refreshResult;
    private final LiveData<Resource<List<VoteTopicModel>>> nextPageResult;
    /**
     * Paging cursor taken from the last successful PagedList. It is null until a success arrives,
     * and it goes back to null if a successful Resource carries no PagedList.
     */
    private String pos;

    public PkViewModel() {
        // switchMap drops the previous load's LiveData whenever the trigger fires again, so only
        // the newest request feeds the result.
        LiveData<Resource<PagedList<VoteTopicModel>>> refresh = Transformations.switchMap(refreshTrigger, new Function<String, LiveData<Resource<PagedList<VoteTopicModel>>>>() {
            @Override
            public LiveData<Resource<PagedList<VoteTopicModel>>> apply(String input) {
                return repository.loadVoteTopic(input);
            }
        });
        LiveData<Resource<List<VoteTopicModel>>> result = Transformations.map(refresh, new Function<Resource<PagedList<VoteTopicModel>>, Resource<List<VoteTopicModel>>>() {
            @Override
            public Resource<List<VoteTopicModel>> apply(Resource<PagedList<VoteTopicModel>> input) {
                // Status and message always follow the input, while data and pos change only on
                // SUCCESS. For example, a successful page with pos "p2" stores "p2", so the next
                // loadNextPage asks for loadVoteTopic("p2").
                Resource<List<VoteTopicModel>> networkState2 = Resource.Companion.loading();
                networkState2.setStatus(input.getStatus());
                networkState2.setMessage(input.getMessage());
                if (input.getStatus() == UiState.Status.SUCCESS) {
                    networkState2.setData(input.getData() != null ? input.getData().getData() : null);
                    // This map runs only while getRefreshResult has an active observer, so pos
                    // advances only for observed loads.
                    pos = input.getData() != null ? input.getData().getPos() : null;
                }
                return networkState2;
            }
        });
        this.refreshResult = result;

        LiveData<Resource<PagedList<VoteTopicModel>>> nextPageTemp = Transformations.switchMap(nextPageTrigger, new Function<String, LiveData<Resource<PagedList<VoteTopicModel>>>>() {
            @Override
            public LiveData<Resource<PagedList<VoteTopicModel>>> apply(String input) {
                return repository.loadVoteTopic(input);
            }
        });
        LiveData<Resource<List<VoteTopicModel>>> result2 = Transformations.map(nextPageTemp, new Function<Resource<PagedList<VoteTopicModel>>, Resource<List<VoteTopicModel>>>() {
            @Override
            public Resource<List<VoteTopicModel>> apply(Resource<PagedList<VoteTopicModel>> input) {
                Resource<List<VoteTopicModel>> networkState2 = Resource.Companion.loading();
                networkState2.setStatus(input.getStatus());
                networkState2.setMessage(input.getMessage());
                if (input.getStatus() == UiState.Status.SUCCESS) {
                    networkState2.setData(input.getData() != null ? input.getData().getData() : null);
                    // Writes the same pos field as the refresh chain, so whichever chain succeeds
                    // later decides the next cursor.
                    pos = input.getData() != null ? input.getData().getPos() : null;
                }
                return networkState2;
            }
        });
        this.nextPageResult = result2;
    }

    public final LiveData<Resource<List<VoteTopicModel>>> getRefreshResult() {
        return refreshResult;
    }

    public final LiveData<Resource<List<VoteTopicModel>>> getNextPageResult() {
        return nextPageResult;
    }

    public final void refresh() {
        // A null value still dispatches on each call, so every refresh restarts the load with no
        // cursor.
        refreshTrigger.setValue(null);
    }

    public final void loadNextPage() {
        // Must be called on the main thread, as MutableLiveData.setValue requires.
        nextPageTrigger.setValue(pos);
    }

}
