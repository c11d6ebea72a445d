/*
 * Loads the discover page's category tabs and hot search words on demand. reload and
 * reloadHotWords push a null value into a trigger LiveData. switchMap turns each push into a fresh
 * repository LiveData and drops the previous one. The mediator observers then copy the results
 * into tabs, hotWords and status. Nothing loads until one of those methods is called while
 * something observes the matching exposed LiveData.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.vm;

import kotlin.Unit;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.branonex.violationqueryverycool.state.StateValue;
import cn.branonex.violationqueryverycool.state.UiState;
import cn.branonex.violationqueryverycool.model.main.category.CategoryTabModel;
import cn.branonex.violationqueryverycool.ui.tab_main.viewmodel.HomeViewModel;

import java.util.List;

/**
 * 描述：发现页ViewModel
 */
public final class MainDiscoverViewModel extends ViewModel {

    /**
     * Used only as a data source: both switchMap functions call into this HomeViewModel instance.
     */
    private final HomeViewModel repository = new HomeViewModel();

    /**
     * The trigger values are always null, and only the firing of setValue matters, so every call
     * starts a new request.
     */
    private final MutableLiveData<Unit> reloadTrigger = new MutableLiveData<>();
    private final MutableLiveData<Unit> hotWordsTrigger = new MutableLiveData<>();

    private final MediatorLiveData<List<CategoryTabModel>> tabs = new MediatorLiveData<>();
    private final MediatorLiveData<List<String>> hotWords = new MediatorLiveData<>();
    private final MediatorLiveData<UiState> status = new MediatorLiveData<>();

    {
        // The mediator subscribes to the switchMap result only while tabs has an active observer,
        // so a reload waits until the UI observes tabs.
        tabs.addSource(
                Transformations.switchMap(reloadTrigger, new Function<Unit, LiveData<StateValue<List<CategoryTabModel>>>>() {
                    @Override
                    public LiveData<StateValue<List<CategoryTabModel>>> apply(Unit input) {
                        return repository.getHomeCategory();
                    }
                }),
                new Observer<StateValue<List<CategoryTabModel>>>() {
                    @Override
                    public void onChanged(StateValue<List<CategoryTabModel>> state) {
                        // status is updated whenever a state is present, even if data is null, so
                        // loading or error states reach the UI without changing the tabs.
                        if (state != null) {
                            UiState uiState = state.getState();
                            if (uiState != null) {
                                status.setValue(uiState);
                            }
                            List<CategoryTabModel> list = state.getData();
                            if (list != null) {
                                // 添加推荐Tab
                                CategoryTabModel tab = new CategoryTabModel();
                                tab.setId("-1");
                                tab.setName("推荐");
                                // Inserts the extra tab into the repository's own list in place,
                                // so that list must be mutable; for example [A, B] becomes [推荐, A,
                                // B], with the new tab carrying id "-1".
                                list.add(0, tab);
                                tabs.setValue(list);
                            }
                        }
                    }
                }
        );
        hotWords.addSource(
                Transformations.switchMap(hotWordsTrigger, new Function<Unit, LiveData<List<String>>>() {
                    @Override
                    public LiveData<List<String>> apply(Unit it) {
                        return repository.loadHotTags();
                    }
                }),
                new Observer<List<String>>() {
                    @Override
                    public void onChanged(List<String> list) {
                        // Unlike tabs, a null list is passed through to observers unchanged.
                        hotWords.setValue(list);
                    }
                }
        );
    }

    public final LiveData<List<CategoryTabModel>> getTabs() {
        return tabs;
    }

    public final LiveData<List<String>> getHotWords() {
        return hotWords;
    }

    public final MediatorLiveData<UiState> getStatus() {
        return status;
    }

    /**
     * 重新加载数据
     */
    public final void reload() {
        // setValue must run on the main thread, so reload and reloadHotWords must be called from
        // it.
        reloadTrigger.setValue(null);
    }

    public final void reloadHotWords() {
        hotWordsTrigger.setValue(null);
    }
}
