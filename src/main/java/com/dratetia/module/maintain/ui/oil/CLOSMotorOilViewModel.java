/*
 * Drives a motor oil search screen: three trigger LiveData values start repository requests
 * through switchMap, and each reply is exposed both as a result list and as a Result state.
 * refresh() loads the filter conditions, search() starts a first page from a fresh TriggerModel,
 * and loadMore() resends that same TriggerModel to fetch the next page. The mapping functions
 * write each reply's pos back into the shared triggerModel, so a loadMore request continues from
 * where the last observed reply ended. As LiveData.setValue is used throughout, the public methods
 * must be called on the main thread.
 */
package com.dratetia.module.maintain.ui.oil;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.dratetia.architecture.state.Result;
import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.module.maintain.model.CLOSMotorOilConditionsResult;
import com.dratetia.module.maintain.model.CLOSMotorOilListResult;
import com.dratetia.module.maintain.model.CLOSMotorOilModel;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class CLOSMotorOilViewModel extends AndroidViewModel {
    /**
     * Built from the Application in the constructor; every conditions and list request goes
     * through it.
     */
    private final MotorOilRepository repository;

    /**
     * Reports the first-page request: Message while it runs, then Idle, Loading for an empty page,
     * or Error.
     */
    private final MediatorLiveData<Result> searchState;
    /**
     * Reports paging; the search observer also writes it, so a short first page already puts it in
     * Loading before any loadMore call.
     */
    private final MediatorLiveData<Result> loadMoreState;

    /**
     * Only refresh() sets this, always to Unit.INSTANCE, and each value makes switchMap call
     * loadConditions again.
     */
    private final MutableLiveData<Unit> refreshTrigger;
    private final MutableLiveData<TriggerModel> searchTrigger;
    private final MutableLiveData<TriggerModel> loadMoreTrigger;

    private final LiveData<List<CLOSMotorOilConditionsResult>> conditions;

    private final LiveData<List<CLOSMotorOilModel>> searchResults;
    private final LiveData<List<CLOSMotorOilModel>> loadMoreResults;

    /**
     * Shared paging cursor: created by search(), resent by loadMore(), and updated in place by
     * both mapping functions with the pos of the latest reply.
     */
    private TriggerModel triggerModel;

    public CLOSMotorOilViewModel(Application application) {
        super(application);

        repository = new MotorOilRepository(application);

        refreshTrigger = new MutableLiveData<>();

        searchState = new MediatorLiveData<>();

        loadMoreState = new MediatorLiveData<>();

        searchTrigger = new MutableLiveData<>();
        loadMoreTrigger = new MutableLiveData<>();

        // switchMap drops the previous conditions request's LiveData on each refresh, and
        // ConditionsExtractor turns a failed reply into a null list.
        conditions = Transformations.map(
                Transformations.switchMap(refreshTrigger, new Function<Unit,
                        LiveData<RepoResult<List<CLOSMotorOilConditionsResult>>>>() {
                    @Override
                    public LiveData<RepoResult<List<CLOSMotorOilConditionsResult>>> apply(Unit
                                                                                                  input) {
                        return repository.loadConditions();
                    }
                }), ConditionsExtractor.INSTANCE);

        LiveData<RepoResult<CLOSMotorOilListResult>> searchResponse = Transformations.switchMap(searchTrigger, new Function<TriggerModel, LiveData<RepoResult<CLOSMotorOilListResult>>>() {
            @Override
            public LiveData<RepoResult<CLOSMotorOilListResult>> apply(TriggerModel input) {
                // pos is null on a fresh search, and limit is the 20 set in search().
                return repository.loadOilList(input.getGarageId(), input.getCarName(), input.getParamMap(), input.getPos(), input.getLimit());
            }
        });
        searchResults = Transformations.map(searchResponse, new Function<RepoResult<CLOSMotorOilListResult>, List<CLOSMotorOilModel>>() {
            @Override
            public List<CLOSMotorOilModel> apply(RepoResult<CLOSMotorOilListResult> result) {
                // A failed reply yields null here, which clears the cursor below and emits a null
                // list.
                CLOSMotorOilListResult response = result.isFailure() ? null : (CLOSMotorOilListResult) result.getValue();

                // Storing pos lets the next loadMore resume after this page; Transformations.map
                // is lazy, so this runs only while searchResults has an active observer.
                triggerModel.setPos(response != null ? response.getPos() : null);

                return response != null ? response.getList() : null;
            }
        });
        searchState.addSource(searchResponse, new Observer<RepoResult<CLOSMotorOilListResult>>() {
            @Override
            public void onChanged(RepoResult<CLOSMotorOilListResult> response) {
                Result result;
                // exceptionOrNull() is null for a success, so the else branch handles every
                // failure.
                Throwable error = response.exceptionOrNull();

                if (error == null) {
                    // The success branch reads getList() from the reply value directly, so a
                    // successful reply is expected to carry a non-null value.
                    CLOSMotorOilListResult value = (CLOSMotorOilListResult) response.getValue();
                    Collection<CLOSMotorOilModel> collection = value.getList();

                    boolean isCollectionEmptyOrNull = collection == null || collection.isEmpty();
                    // An empty or null page sets both searchState and loadMoreState to Loading.
                    if (isCollectionEmptyOrNull) {
                        loadMoreState.setValue(Result.Loading.INSTANCE);
                        result = Result.Loading.INSTANCE;
                    } else {
                        // A page of more than 4 items leaves paging Idle; for example 20 items
                        // gives Idle, while 3 items puts loadMoreState in Loading and searchState
                        // in Idle.
                        if(value.getList().size() > 4) {
                            loadMoreState.setValue(Result.Idle.INSTANCE);
                        } else {
                            loadMoreState.setValue(Result.Loading.INSTANCE);
                        }

                        result = Result.Idle.INSTANCE;
                    }
                } else {
                    // The Error message is the RepositoryException message when it is non-null;
                    // any other throwable, or a RepositoryException with a null message, gets an
                    // empty string.
                    result = new Result.Error(error, (error instanceof RepositoryException ? ((RepositoryException) error).getMessage() : null) != null ? ((RepositoryException) error).getMessage() : "");
                }

                searchState.setValue(result);
            }
        });

        // Same request as search, but driven by loadMoreTrigger, so its TriggerModel carries the
        // pos saved from the last reply.
        LiveData<RepoResult<CLOSMotorOilListResult>> loadMoreResponse = Transformations.switchMap(loadMoreTrigger, new Function<TriggerModel, LiveData<RepoResult<CLOSMotorOilListResult>>>() {
            @Override
            public LiveData<RepoResult<CLOSMotorOilListResult>> apply(TriggerModel input) {
                return repository.loadOilList(input.getGarageId(), input.getCarName(), input.getParamMap(), input.getPos(), input.getLimit());
            }
        });
        loadMoreResults = Transformations.map(loadMoreResponse, new Function<RepoResult<CLOSMotorOilListResult>, List<CLOSMotorOilModel>>() {
            @Override
            public List<CLOSMotorOilModel> apply(RepoResult<CLOSMotorOilListResult> result) {
                CLOSMotorOilListResult response = result.isFailure() ? null : (CLOSMotorOilListResult) result.getValue();

                // Advances the cursor for the following loadMore; a failure resets pos to null, so
                // the next request is sent without a cursor.
                triggerModel.setPos(response != null ? response.getPos() : null);

                return response != null ? response.getList() : null;
            }
        });
        loadMoreState.addSource(loadMoreResponse, new Observer<RepoResult<CLOSMotorOilListResult>>() {
            @Override
            public void onChanged(RepoResult<CLOSMotorOilListResult> response) {
                Result result;
                Throwable error = response.exceptionOrNull();

                if (error == null) {
                    CLOSMotorOilListResult value = (CLOSMotorOilListResult) response.getValue();
                    Collection<CLOSMotorOilModel> collection = value.getList();

                    boolean isCollectionEmptyOrNull = collection == null || collection.isEmpty();
                    // Unlike the search observer, an empty page here sets only loadMoreState, and
                    // any non-empty page is Idle whatever its size.
                    if (isCollectionEmptyOrNull) {
                        result = Result.Loading.INSTANCE;
                    } else {
                        result = Result.Idle.INSTANCE;
                    }
                } else {
                    result = new Result.Error(error, (error instanceof RepositoryException ? ((RepositoryException) error).getMessage() : null) != null ? ((RepositoryException) error).getMessage() : "");
                }

                loadMoreState.setValue(result);
            }
        });
    }

    public final LiveData<List<CLOSMotorOilConditionsResult>> getConditions() {
        return this.conditions;
    }

    public final LiveData<List<CLOSMotorOilModel>> getSearchResults() {
        return this.searchResults;
    }

    public final LiveData<List<CLOSMotorOilModel>> getLoadMoreResults() {
        return this.loadMoreResults;
    }

    public final LiveData<Result> getSearchState() {
        return this.searchState;
    }

    public final LiveData<Result> getLoadMoreState() {
        return this.loadMoreState;
    }

    public final void refresh() {
        // Sets searchState to Message before the request starts, so observers see this state
        // until the conditions arrive.
        searchState.setValue(new Result.Message());

        refreshTrigger.setValue(Unit.INSTANCE);
    }

    public final void search(String garageId, String carName, Map<String, String> paramMap) {
        searchState.setValue(new Result.Message());

        // Replaces the cursor with pos null so results restart from the first page, with limit
        // fixed at 20.
        triggerModel = new TriggerModel(garageId, carName, paramMap, null,  20);

        // Setting the trigger makes switchMap call loadOilList with this model and drop any
        // earlier search source.
        searchTrigger.setValue(triggerModel);
    }

    public final void loadMore() {
        // Resends the same mutable triggerModel, whose pos was advanced by the last observed
        // reply; search must have run first so that triggerModel is set.
        loadMoreTrigger.setValue(triggerModel);
    }

    /**
     * Request parameters for loadOilList; only pos changes after construction.
     */
    private static final class TriggerModel {
        private final String garageId;
        private final String carName;
        private final Map<String, String> paramMap;
        private String pos;
        private final int limit;

        public TriggerModel(String garageId, String carName,
                            Map<String, String> paramMap, String pos, int limit) {
            super();
            this.garageId = garageId;
            this.carName = carName;
            this.paramMap = paramMap;
            this.pos = pos;
            this.limit = limit;
        }

        public final String getGarageId() {
            return this.garageId;
        }

        public final String getCarName() {
            return this.carName;
        }

        public final Map<String, String> getParamMap() {
            return this.paramMap;
        }

        public final void setPos(String pos) {
            this.pos = pos;
        }

        public final String getPos() {
            return this.pos;
        }


        public final int getLimit() {
            return this.limit;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof TriggerModel) {
                    TriggerModel other = (TriggerModel) obj;
                    // Equality compares all five fields, with Intrinsics.areEqual treating two
                    // nulls as equal.
                    if (Intrinsics.areEqual(this.garageId, other.garageId) && Intrinsics.areEqual(this.carName, other.carName) && Intrinsics.areEqual(this.paramMap, other.paramMap) && Intrinsics.areEqual(this.pos, other.pos)
                            && (this.limit == other.limit)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String str = this.garageId;
            // Each field folds in as result * 31 plus its hash, with null counting as 0; because
            // pos is mutable, the hash changes after setPos.
            int result = (str != null ? str.hashCode() : 0) * 31;
            String str2 = this.carName;
            result = (result + (str2 != null ? str2.hashCode() : 0)) * 31;
            Map<String, String> map = this.paramMap;
            result = (result + (map != null ? map.hashCode() : 0)) * 31;
            String str3 = this.pos;
            return (((result + (str3 != null ? str3.hashCode() : 0)) * 31) + this.limit);
        }

        @Override
        public String toString() {
            return "CLOSMotorOilTriggerModel(garageId="
                    + this.garageId + ", carName=" + this.carName + ", paramMap=" + this.paramMap + ", pos=" + this.pos + ", limit=" + this.limit
                    + ")";
        }
    }
}
