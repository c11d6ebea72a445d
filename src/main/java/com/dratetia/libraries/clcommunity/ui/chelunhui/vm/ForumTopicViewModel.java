/*
 * Turns a forum's paged feed into display lists for three flows: load, refresh and load-more. Each
 * flow is driven by a trigger LiveData, whose value switchMap passes, with the forum id, to the
 * injected repository's loadFeed. A map step copies status and message and, on success, parseT
 * copies the page's items and may insert one ad placeholder. The flows share the cursor pos and
 * the posChanged flag: a successful load or refresh stores the new cursor, more() sends it and
 * clears the flag, and a more result arriving after the cursor changed is marked IGNORE. refresh()
 * also posts a PlaceholderEvent on the default EventBus first.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.vm;

import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.libraries.clcommunity.ad.AdConfig;
import com.dratetia.libraries.clcommunity.event.PlaceholderEvent;
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.PagedList;
import com.dratetia.libraries.clcommunity.ui.adapter.model.ItemState;
import com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel.FeedViewModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel.ForumFeedViewModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class ForumTopicViewModel extends ViewModel {

    public final FeedViewModel getRepository() {
        return repository;
    }

    /**
     * Supplied by the caller; parseT only inserts the ad placeholder when this is a
     * ForumFeedViewModel.
     */
    private final FeedViewModel repository;

    private MutableLiveData<String> loadTrigger = new MutableLiveData<>();
    private MutableLiveData<String> refreshTrigger = new MutableLiveData<>();
    private MutableLiveData<String> moreTrigger = new MutableLiveData<>();

    private String pos;           //下一页分页标识
    private boolean posChanged;   //分页标识是否发生变化

    /**
     * Uses a null-safe equals, so a successful load that returns the same cursor leaves posChanged
     * false.
     */
    private void setPos(String pos) {
        posChanged = !Intrinsics.areEqual(this.pos, pos);

        this.pos = pos;
    }

    private final LiveData<Resource<List<Object>>> loadStatus;
    private final LiveData<Resource<List<Object>>> refreshStatus;
    private final LiveData<Resource<List<Object>>> moreStatus;

    public final LiveData<Resource<List<Object>>> getLoadStatus() {
        return loadStatus;
    }

    public final LiveData<Resource<List<Object>>> getRefreshStatus() {
        return refreshStatus;
    }

    public final LiveData<Resource<List<Object>>> getMoreStatus() {
        return moreStatus;
    }

    public ForumTopicViewModel(final String fid, FeedViewModel repository) {
        this.repository = repository;

        LiveData<Resource<PagedList<?>>> loadSource = Transformations.switchMap(
                loadTrigger,
                new Function<String, LiveData<Resource<PagedList<?>>>>() {
                    @Override
                    public LiveData<Resource<PagedList<?>>> apply(String input) {
                        return repository.loadFeed(fid, input);
                    }
                });

        loadStatus = Transformations.map(
                loadSource,
                new Function<Resource<PagedList<?>>, Resource<List<Object>>>() {
                    @Override
                    public Resource<List<Object>> apply(Resource<PagedList<?>> input) {
                        Resource<List<Object>> mapped = Resource.Companion.loading();
                        mapped.setStatus(input.getStatus());
                        mapped.setMessage(input.getMessage());
                        if (UiState.Status.SUCCESS == mapped.getStatus()) {
                            // A new cursor from load sets posChanged, which turns any more()
                            // result still pending into IGNORE.
                            setPos(input.getData() != null ? input.getData().getPos() : null);
                            // Items are passed on untyped; the list holds whatever element type
                            // loadFeed returned.
                            List<?> topicList = input.getData() != null ? input.getData().getData() : null;
                            parseT(mapped, topicList);
                        }
                        return mapped;
                    }
                });

        LiveData<Resource<PagedList<?>>> refreshSource = Transformations.switchMap(
                refreshTrigger,
                new Function<String, LiveData<Resource<PagedList<?>>>>() {
                    @Override
                    public LiveData<Resource<PagedList<?>>> apply(String input) {
                        return repository.loadFeed(fid, input);
                    }
                });

        refreshStatus = Transformations.map(
                refreshSource,
                new Function<Resource<PagedList<?>>, Resource<List<Object>>>() {
                    @Override
                    public Resource<List<Object>> apply(Resource<PagedList<?>> input) {
                        Resource<List<Object>> mapped = Resource.Companion.loading();
                        mapped.setStatus(input.getStatus());
                        mapped.setMessage(input.getMessage());
                        if (UiState.Status.SUCCESS == mapped.getStatus()) {
                            setPos(input.getData() != null ? input.getData().getPos() : null);
                            List<?> topicList = input.getData() != null ? input.getData().getData() : null;
                            parseT(mapped, topicList);
                        }
                        return mapped;
                    }
                });


        LiveData<Resource<PagedList<?>>> moreSource = Transformations.switchMap(
                moreTrigger,
                new Function<String, LiveData<Resource<PagedList<?>>>>() {
                    @Override
                    public LiveData<Resource<PagedList<?>>> apply(String input) {
                        return repository.loadFeed(fid, input);
                    }
                });

        moreStatus = Transformations.map(
                moreSource,
                new Function<Resource<PagedList<?>>, Resource<List<Object>>>() {
                    @Override
                    public Resource<List<Object>> apply(Resource<PagedList<?>> input) {
                        Resource<List<Object>> mapped = Resource.Companion.loading();
                        mapped.setStatus(input.getStatus());
                        mapped.setMessage(input.getMessage());
                        // Here parseT runs before the IGNORE check, so an ignored result still
                        // carries the parsed list; the cursor only advances when the result is
                        // kept.
                        if (mapped.getStatus() == UiState.Status.SUCCESS) {
                            List<?> topicList = input.getData() != null ? input.getData().getData() : null;
                            parseT(mapped, topicList);

                            // Example: more() sends "A" and clears the flag, a refresh then
                            // returns "B", so this result is ignored and pos stays "B".
                            if (posChanged) { // 忽略，避免刷新时 加载更多导致数据增多
                                mapped.setStatus(UiState.Status.IGNORE);
                            } else {
                                setPos(input.getData() != null ? input.getData().getPos() : null);
                            }
                        }
                        return mapped;
                    }
                });
    }

    /**
     * Always sets a non-null list: a null or empty page gives an empty list and no placeholder.
     */
    private void parseT(Resource<List<Object>> mapped, List<?> topics) {
        ArrayList<Object> newTopics = new ArrayList<>();

        if (topics != null) {
            newTopics.addAll(topics);
        }

        // 列表非空时在下标4处（不足4条时在末尾）插入一条
        if (!newTopics.isEmpty() && (repository instanceof ForumFeedViewModel)) {
            // When this returns null, no placeholder is added. Example: ten topics with an ad id
            // give eleven entries with the ItemState fifth; two topics give three entries with it
            // last.
            String adForumId = AdConfig.nextAdForumId();
            if (adForumId != null) {
                if (newTopics.size() >= 4) {
                    newTopics.add(4, new ItemState(adForumId));
                } else {
                    newTopics.add(new ItemState(adForumId));
                }
            }
        }

        mapped.setData(newTopics);
    }

    public final void load() {
        loadTrigger.setValue(null);
    }

    public final void refresh() {
        // The event is posted before the new request is started through the trigger.
        EventBus.getDefault().post(new PlaceholderEvent());

        refreshTrigger.setValue(null);
    }

    /**
     * Sends the cursor from the last kept result, or null before any success, then clears
     * posChanged.
     */
    public final void more() {
        moreTrigger.setValue(this.pos);

        posChanged = false;
    }
}
