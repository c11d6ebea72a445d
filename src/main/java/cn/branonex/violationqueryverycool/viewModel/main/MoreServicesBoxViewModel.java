/*
 * Backs a screen that lists the user's own services and the city's service groups, and lets the
 * user reorder and save their own services. Calling refresh fires refreshTrigger, which starts two
 * repository loads through switchMap. Their results are merged into the shared items list, which
 * itemsData publishes only after both loads have reported, while loadState moves from Loading to
 * Idle or Error. Calling edit turns a displayed list into edit-mode rows, and calling save sends
 * the chosen order to the repository, with results reported through saveResult and saveState.
 * myServices keeps the last loaded own-services list and is read by the edit mapping, the save and
 * getFixedServiceCount.
 */
package cn.branonex.violationqueryverycool.viewModel.main;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.homeservice.ServiceRepository;
import cn.branonex.violationqueryverycool.model.main.MoreServicesBoxModel;
import cn.branonex.violationqueryverycool.ui.tab_main.servicesbox.ServicesBoxServiceModel;
import cn.branonex.violationqueryverycool.ui.tab_main.servicesbox.ServicesBoxEditServiceModel;
import cn.branonex.violationqueryverycool.ui.tab_main.servicesbox.ServicesBoxTitleModel;
import cn.branonex.violationqueryverycool.ui.tab_main.servicesbox.CategoryTitleModel;

import com.dratetia.architecture.repo.RepoResult;
import com.dratetia.architecture.repo.RepositoryException;
import com.dratetia.architecture.state.Result;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.location.LocalCityHelper;
import com.dratetia.support.toolsbox.ServicesBoxModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Every LiveData here is written with setValue, so refresh, edit, save and the event setters must
 * be called on the main thread.
 */
public final class MoreServicesBoxViewModel extends AndroidViewModel {

    /**
     * Field initializers run after super(application), so getApplication() already returns the
     * application here.
     */
    private final ServiceRepository repository = new ServiceRepository(getApplication());
    private final MediatorLiveData<Result> loadState = new MediatorLiveData<>();
    /**
     * itemsData is where both loads meet, and its sources, with the repository loads behind them,
     * only run while itemsData has an active observer.
     */
    private final MediatorLiveData<MultiTypeList> itemsData = new MediatorLiveData<>();
    private final MutableLiveData<Unit> refreshTrigger = new MutableLiveData<>();
    private final MutableLiveData<Boolean> editMode = new MutableLiveData<>();
    private final MutableLiveData<List<Object>> editSource = new MutableLiveData<>();
    private final MutableLiveData<List<Object>> saveSource = new MutableLiveData<>();
    private final MutableLiveData<ServicesBoxEditServiceModel> myServiceEdit = new MutableLiveData<>();
    private final MutableLiveData<ServicesBoxServiceModel> groupServiceEdit = new MutableLiveData<>();
    private final MutableLiveData<ServicesBoxServiceModel> groupServiceClick = new MutableLiveData<>();
    /**
     * One list instance is reused across loads. It is cleared on refresh and on failure, and the
     * same object is set into itemsData each time.
     */
    private final MultiTypeList items = new MultiTypeList();

    private final LiveData<List<Object>> editItems;
    private final LiveData<Unit> saveResult;
    private final LiveData<Result> saveState;

    private final List<ServicesBoxModel> myServices = new ArrayList<>();
    // Both sources (my services and service groups) must arrive before the items are published
    private int loadedCount = 0;
    /**
     * Whichever source fails first sets this, and both observers then ignore every later result
     * until the next refresh, so a half-built list is never published.
     */
    private boolean loadFailed = false;

    public MoreServicesBoxViewModel(final Application application) {
        super(application);

        // Each refresh puts loadState into Loading, and the item observers later replace it with
        // Idle or Error.
        loadState.addSource(refreshTrigger, new Observer<Unit>() {
            @Override
            public void onChanged(Unit unit) {
                loadState.setValue(Result.Loading.INSTANCE);
            }
        });

        // switchMap asks the repository again on every trigger and stops listening to the LiveData
        // of the previous load.
        LiveData<RepoResult<List<ServicesBoxModel>>> servicesData = Transformations.switchMap(refreshTrigger, new Function<Unit, LiveData<RepoResult<List<ServicesBoxModel>>>>() {
            @Override
            public LiveData<RepoResult<List<ServicesBoxModel>>> apply(Unit input) {
                return repository.loadServices();
            }
        });

        LiveData<RepoResult<List<MoreServicesBoxModel>>> groupsData = Transformations.switchMap(refreshTrigger, new Function<Unit, LiveData<RepoResult<List<MoreServicesBoxModel>>>>() {
            @Override
            public LiveData<RepoResult<List<MoreServicesBoxModel>>> apply(Unit input) {
                // The city code is read at each refresh, so a changed city takes effect on the
                // next load.
                return repository.loadServiceGroups(LocalCityHelper.getCityCode(application));
            }
        });

        itemsData.addSource(servicesData, new Observer<RepoResult<List<ServicesBoxModel>>>() {
            @Override
            public void onChanged(RepoResult<List<ServicesBoxModel>> it) {
                if (loadFailed) {
                    return;
                }

                // The count goes up whether the source succeeds or fails, but on failure it no
                // longer matters because loadFailed blocks publishing.
                loadedCount++;

                Throwable exception = it.exceptionOrNull();
                if (exception == null) {
                    List<ServicesBoxModel> list = (List<ServicesBoxModel>) it.getValue();

                    myServices.clear();
                    myServices.addAll(list);

                    // Inserting at index 0 keeps the own-services title first even when the groups
                    // arrived earlier and are already in items.
                    items.add(0, new ServicesBoxTitleModel(list, false, 2, null));

                    // For example, if the services arrive first, the count is 1 and nothing is
                    // published. When the groups arrive, the count is 2, and the combined list is
                    // published and loadState becomes Idle.
                    if (loadedCount >= 2) {
                        itemsData.setValue(items);
                        loadState.setValue(Result.Idle.INSTANCE);
                    }
                } else {
                    loadFailed = true;

                    items.clear();
                    // Only a RepositoryException contributes its message. Any other exception, or
                    // a null message, gives an empty string.
                    String errorMessage = exception instanceof RepositoryException ? exception.getMessage() : null;
                    loadState.setValue(new Result.Error(exception, errorMessage != null ? errorMessage : ""));
                }
            }
        });

        itemsData.addSource(groupsData, new Observer<RepoResult<List<MoreServicesBoxModel>>>() {
            @Override
            public void onChanged(RepoResult<List<MoreServicesBoxModel>> it) {
                if (loadFailed) {
                    return;
                }

                loadedCount++;

                Throwable exception = it.exceptionOrNull();
                if (exception == null) {
                    List<MoreServicesBoxModel> list = (List<MoreServicesBoxModel>) it.getValue();

                    // Each group becomes a CategoryTitleModel followed by its services, flattened
                    // in group order. For example, group A with s1 and s2 and group B with s3 give
                    // [A, s1, s2, B, s3], appended after any own-services title.
                    items.addAll(CollectionsKt.flatten(CollectionsKt.map(list, new Function1<MoreServicesBoxModel, Iterable<Object>>() {
                        @Override
                        public Iterable<Object> invoke(MoreServicesBoxModel group) {
                            List<Object> groupItems = new ArrayList<>();
                            String name = group.getName();
                            if (name == null) {
                                // A group without a name still gets a category row, with an empty
                                // title.
                                name = "";
                            }
                            groupItems.add(new CategoryTitleModel(name));
                            List<ServicesBoxModel> services = group.getList();
                            // A group with a null service list contributes only its category row.
                            if (services != null) {
                                groupItems.addAll(CollectionsKt.map(services, new Function1<ServicesBoxModel, ServicesBoxServiceModel>() {
                                    @Override
                                    public ServicesBoxServiceModel invoke(ServicesBoxModel it) {
                                        // Group services start with both flags false. editItems
                                        // later sets edit mode and selection on these same
                                        // objects.
                                        return new ServicesBoxServiceModel(it, "更多", false, false, 12, null);
                                    }
                                }));
                            }
                            return groupItems;
                        }
                    })));

                    if (loadedCount >= 2) {
                        itemsData.setValue(items);
                        loadState.setValue(Result.Idle.INSTANCE);
                    }
                } else {
                    loadFailed = true;

                    items.clear();
                    Result state;
                    Throwable error = it.exceptionOrNull();
                    if (error == null) {
                        Object value = it.getValue();
                        if (value instanceof Collection && ((Collection) value).isEmpty()) {
                            state = Result.Loading.INSTANCE;
                        } else {
                            state = Result.Idle.INSTANCE;
                        }
                    } else {
                        // The error message is taken only from a RepositoryException, otherwise an
                        // empty string is used.
                        RepositoryException repoError = (RepositoryException) (error instanceof RepositoryException ? error : null);
                        String errorMessage = repoError != null ? repoError.getMessage() : null;
                        if (errorMessage == null) {
                            errorMessage = "";
                        }
                        state = new Result.Error(error, errorMessage);
                    }

                    loadState.setValue(state);
                }
            }
        });

        // Recomputed each time edit is called. Each own-services title expands into the title plus
        // one edit row per service, and each group service is marked as in edit and as selected or
        // not. The flags are set on the passed objects in place, so rows shared with items change
        // too.
        editItems = Transformations.map(editSource, new Function<List<Object>, List<Object>>() {
            @Override
            public List<Object> apply(List<Object> input) {
                return CollectionsKt.flatten(CollectionsKt.map(input, new Function1<Object, Iterable<Object>>() {
                    @Override
                    public Iterable<Object> invoke(final Object item) {
                        List<Object> p = new ArrayList<>();

                        if (item instanceof ServicesBoxTitleModel) {
                            ((ServicesBoxTitleModel) item).setInEdit(true);
                            p.add(item);

                            // Services with status 1 are not offered for editing
                            p.addAll(CollectionsKt.mapNotNull(((ServicesBoxTitleModel) item).getServices(), new Function1<ServicesBoxModel, ServicesBoxEditServiceModel>() {
                                @Override
                                public ServicesBoxEditServiceModel invoke(ServicesBoxModel it) {
                                    Integer status = it.getSortState();
                                    if (status != null && status == 1) {
                                        return null;
                                    }
                                    return new ServicesBoxEditServiceModel(it);
                                }
                            }));
                        } else if (item instanceof ServicesBoxServiceModel) {
                            ((ServicesBoxServiceModel) item).setInEdit(true);

                            // A group service counts as selected when any entry in myServices has
                            // the same basicServiceId. For example, if myServices holds ids 3 and
                            // 7, a group row for id 7 is selected and one for id 5 is not.
                            // Intrinsics.areEqual also treats two null ids as equal.
                            boolean isSelected = CollectionsKt.any(myServices, new Function1<ServicesBoxModel, Boolean>() {
                                @Override
                                public Boolean invoke(ServicesBoxModel it) {
                                    return Intrinsics.areEqual(it.getBasicServiceId(), ((ServicesBoxServiceModel) item).getModel().getBasicServiceId());
                                }
                            });
                            ((ServicesBoxServiceModel) item).setSelected(isSelected);

                            p.add(item);
                        } else {
                            // Category titles and any other rows pass through unchanged.
                            p.add(item);
                        }

                        return p;
                    }
                }));
            }
        });

        // The saved order is the edited ServicesBoxEditServiceModel entries in list order, followed by the
        // user's status-1 services. Those were left out of the edit list, so they must be added
        // back or the save would drop them.
        LiveData<RepoResult<Unit>> saveResultData = Transformations.switchMap(saveSource, new Function<List<Object>, LiveData<RepoResult<Unit>>>() {
            @Override
            public LiveData<RepoResult<Unit>> apply(List<Object> input) {
                List<ServicesBoxModel> updateItems = new ArrayList<>();
                // Only ServicesBoxEditServiceModel rows give the new order. Titles, categories and
                // group services in the list are dropped.
                updateItems.addAll(CollectionsKt.mapNotNull(input, new Function1<Object, ServicesBoxModel>() {
                    @Override
                    public ServicesBoxModel invoke(Object it) {
                        return (it instanceof ServicesBoxEditServiceModel) ? ((ServicesBoxEditServiceModel) it).getModel() : null;
                    }
                }));
                updateItems.addAll(CollectionsKt.filter(myServices, new Function1<ServicesBoxModel, Boolean>() {
                    @Override
                    public Boolean invoke(ServicesBoxModel it) {
                        Integer status = it.getSortState();
                        return status != null && status == 1;
                    }
                }));
                // The order is saved for the city code current at save time.
                return repository.updateServiceOrder(updateItems, LocalCityHelper.getCityCode(application));
            }
        });

        // Emits Unit when the save succeeds and null when it fails.
        saveResult = Transformations.map(saveResultData, new Function<RepoResult<Unit>, Unit>() {
            @Override
            public Unit apply(RepoResult<Unit> it) {
                return it.isFailure() ? null : (Unit) it.getValue();
            }
        });

        saveState = Transformations.map(saveResultData, new Function<RepoResult<Unit>, Result>() {
            @Override
            public Result apply(RepoResult<Unit> it) {
                Result resultState = null;
                // A failed save becomes an Error state, using the same message rule as the load
                // path.
                if (it.isFailure()) {
                    Result state;
                    Throwable error = it.exceptionOrNull();
                    if (error == null) {
                        Object value = it.getValue();
                        if (value instanceof Collection && ((Collection) value).isEmpty()) {
                            state = Result.Loading.INSTANCE;
                        } else {
                            state = Result.Idle.INSTANCE;
                        }
                    } else {
                        RepositoryException repoError = (RepositoryException) (error instanceof RepositoryException ? error : null);
                        String errorMessage = repoError != null ? repoError.getMessage() : null;
                        if (errorMessage == null) {
                            errorMessage = "";
                        }
                        state = new Result.Error(error, errorMessage);
                    }

                    resultState = state;
                } else {
                    // A successful save leaves edit mode and emits a null state. Because map
                    // functions run only while the mapped LiveData is observed, this happens only
                    // if saveState has an active observer.
                    editMode.setValue(false);
                }

                return resultState;
            }
        });
    }

    public final LiveData<Result> getLoadState() {
        return loadState;
    }

    public final LiveData<MultiTypeList> getItems() {
        return itemsData;
    }

    public final LiveData<List<Object>> getEditItems() {
        return editItems;
    }

    public final LiveData<Boolean> getEditMode() {
        return editMode;
    }

    public final LiveData<Unit> getSaveResult() {
        return saveResult;
    }

    public final LiveData<Result> getSaveState() {
        return saveState;
    }

    public final LiveData<ServicesBoxEditServiceModel> getMyServiceEdit() {
        return myServiceEdit;
    }

    public final LiveData<ServicesBoxServiceModel> getGroupServiceEdit() {
        return groupServiceEdit;
    }

    public final LiveData<ServicesBoxServiceModel> getGroupServiceClick() {
        return groupServiceClick;
    }

    // Counts the user's services with status 1
    public final int getFixedServiceCount() {
        // Reads myServices, so it returns 0 before the first successful load and otherwise
        // reflects only the latest one.
        int count = 0;
        for (ServicesBoxModel item : myServices) {
            Integer status = item.getSortState();
            if (status != null && status == 1) {
                count++;
            }
        }
        return count;
    }

    public final void refresh() {
        // The counters and items are reset before the trigger fires, because setValue notifies
        // active observers at once and a load may report during that call.
        loadedCount = 0;
        loadFailed = false;

        items.clear();

        // The value carries no data and only serves as a signal, so each call starts a new load,
        // even with the same Unit instance.
        refreshTrigger.setValue(Unit.INSTANCE);
    }

    public final void startEdit() {
        Boolean isLoading = editMode.getValue();
        // areEqual treats a never-set (null) value as not editing, so the first call sets true,
        // and later calls do not emit again while already true.
        if (!Intrinsics.areEqual(isLoading, Boolean.TRUE)) {
            editMode.setValue(true);
        }
    }

    public final void edit(final List<? extends Object> list) {
        // The list is stored as given, and editItems recomputes from it, changing its title and
        // service objects in place.
        editSource.setValue((List<Object>) list);
    }

    public final void save(final List<? extends Object> list) {
        // Each call starts a new save through switchMap, and a save still in progress is no longer
        // observed.
        saveSource.setValue((List<Object>) list);
    }

    public final void onMyServiceEdit(ServicesBoxEditServiceModel service) {
        // These plain MutableLiveData relays keep their last value, so an observer that attaches
        // later receives the most recent event again.
        myServiceEdit.setValue(service);
    }

    public final void onGroupServiceClick(ServicesBoxServiceModel service) {
        groupServiceClick.setValue(service);
    }

    public final void onGroupServiceEdit(ServicesBoxServiceModel service) {
        groupServiceEdit.setValue(service);
    }
}
