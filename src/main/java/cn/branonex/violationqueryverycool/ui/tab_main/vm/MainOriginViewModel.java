/*
 * Loads a paged feed of info items for the query tab and inserts an ad-slot footer model into each
 * page. refresh and retryRefresh push their from argument into refreshTrigger, which loads through
 * loadOriginInfoCache. loadMore pushes into loadMoreTrigger, which loads through
 * loadLatestOriginInfo. Both sources are registered on items and share the cursor field: each
 * request passes cursor to the repository, and each response replaces it with the page's pos.
 * Lists are published on items or moreItems, and the UiState is published on status.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.vm;

import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.branonex.violationqueryverycool.state.StateValue;
import cn.branonex.violationqueryverycool.state.UiState;
import cn.branonex.violationqueryverycool.ui.ad.AdHelper;
import cn.branonex.violationqueryverycool.ui.tab_main.adapter.models.ServiceConfigModel;
import cn.branonex.violationqueryverycool.ui.tab_main.viewmodel.OriginInfoViewModel;

import com.dratetia.libraries.clinfo.model.base.TopicPage;
import com.dratetia.libraries.clinfo.model.info.InfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：查询tab中的常规查询内容
 */
public final class MainOriginViewModel extends ViewModel {

    private final OriginInfoViewModel repository = new OriginInfoViewModel();

    private final MutableLiveData<String> refreshTrigger = new MutableLiveData<>();
    private final MutableLiveData<String> loadMoreTrigger = new MutableLiveData<>();

    private final MediatorLiveData<List<Object>> items = new MediatorLiveData<>();
    private final MediatorLiveData<List<Object>> moreItems = new MediatorLiveData<>();
    private final MediatorLiveData<UiState> status = new MediatorLiveData<>();

    /**
     * A null cursor marks the next response as a first page; otherwise it holds the pos of the
     * last page received.
     */
    private String cursor;

    {
        items.addSource(
                Transformations.switchMap(refreshTrigger, new Function<String, LiveData<StateValue<TopicPage<InfoItem>>>>() {
                    @Override
                    public LiveData<StateValue<TopicPage<InfoItem>>> apply(String it) {
                        // The trigger value is the from argument passed by refresh or retryRefresh.
                        return repository.loadOriginInfoCache(cursor, it);
                    }
                }),
                new Observer<StateValue<TopicPage<InfoItem>>>() {
                    @Override
                    public void onChanged(StateValue<TopicPage<InfoItem>> state) {
                        // Captured before cursor is overwritten below, so the empty check at the
                        // end still knows whether this response was a first page.
                        boolean firstPage = cursor == null;
                        TopicPage<InfoItem> page;
                        List<InfoItem> topic;
                        if (state != null && (page = state.getData()) != null) {
                            if ((topic = page.getTopic()) != null) {
                                List<Object> items = new ArrayList<Object>();
                                items.addAll(topic);
                                // The footer goes after the third entry when there are at least
                                // three: five topics give topics 0–2, the footer at index 3, then
                                // the other two topics. With two topics the footer is appended at
                                // index 2.
                                if (items.size() >= 3) {
                                    items.add(3, createFooterItem());
                                } else {
                                    items.add(createFooterItem());
                                }
                                // A first page replaces the list on items; a later page goes to
                                // moreItems for the observer to append.
                                if (cursor == null) {
                                    MainOriginViewModel.this.items.setValue(items);
                                } else {
                                    moreItems.setValue(items);
                                }
                            }
                            String nextPos = page.getPos();
                            if (nextPos != null) {
                                // A null pos keeps the previous cursor, so the next request
                                // repeats the same position.
                                cursor = nextPos;
                            }
                        }
                        UiState uiState = state.getState();
                        // A Success with no page or no topic list is published as Empty on a first
                        // page and as Cancelled on a later page. The return prevents the raw
                        // Success from overwriting that status.
                        if (Intrinsics.areEqual(uiState, UiState.Success.INSTANCE)) {
                            TopicPage<InfoItem> page1 = state.getData();
                            if (page1 == null || page1.getTopic() == null) {
                                if (firstPage) {
                                    status.setValue(UiState.Empty.INSTANCE);
                                } else {
                                    status.setValue(UiState.Cancelled.INSTANCE);
                                }
                                return;
                            }
                        }
                        status.setValue(uiState);
                    }
                }
        );
        // Results from loadMore are always published on items, whatever the cursor value.
        items.addSource(
                Transformations.switchMap(loadMoreTrigger, new Function<String, LiveData<StateValue<TopicPage<InfoItem>>>>() {
                    @Override
                    public LiveData<StateValue<TopicPage<InfoItem>>> apply(String it) {
                        return repository.loadLatestOriginInfo(cursor, it);
                    }
                }),
                new Observer<StateValue<TopicPage<InfoItem>>>() {
                    @Override
                    public void onChanged(StateValue<TopicPage<InfoItem>> state) {
                        TopicPage<InfoItem> page;
                        if (state != null && (page = state.getData()) != null) {
                            List<Object> items = new ArrayList<Object>();
                            List<InfoItem> topic;
                            if ((topic = page.getTopic()) != null) {
                                items.addAll(topic);
                                if (items.size() >= 3) {
                                    items.add(3, createFooterItem());
                                } else {
                                    items.add(createFooterItem());
                                }
                                MainOriginViewModel.this.items.setValue(items);
                            }
                            String nextPos = page.getPos();
                            if (nextPos != null) {
                                cursor = nextPos;
                            }
                        }
                        // Here a null state or a null UiState is ignored, and no Empty mapping is
                        // applied.
                        if (state != null) {
                            UiState uiState = state.getState();
                            if (uiState != null) {
                                status.setValue(uiState);
                            }
                        }
                    }
                }
        );
    }

    public final MediatorLiveData<List<Object>> getItems() {
        return items;
    }

    public final MediatorLiveData<List<Object>> getMoreItems() {
        return moreItems;
    }

    public final MediatorLiveData<UiState> getStatus() {
        return status;
    }

    /**
     * Each call builds a new footer from the slot that AdHelper.nextInfoFlowSlot returns at that
     * moment, so every page gets its own footer instance.
     */
    private ServiceConfigModel createFooterItem() {
        String slot = AdHelper.nextInfoFlowSlot();
        return new ServiceConfigModel(slot);
    }

    public final void refresh(String from) {
        // Clearing cursor first makes the repository receive null and routes the response to items
        // as a first page.
        cursor = null;
        refreshTrigger.setValue(from);
    }

    public final void retryRefresh(String from) {
        // Leaves cursor as it is, so the request reuses the current position; a non-null cursor
        // sends the result to moreItems.
        refreshTrigger.setValue(from);
    }

    public final void loadMore(String from) {
        // The cursor is cleared before loading, so loadLatestOriginInfo always receives a null
        // cursor.
        cursor = null;
        loadMoreTrigger.setValue(from);
    }
}
