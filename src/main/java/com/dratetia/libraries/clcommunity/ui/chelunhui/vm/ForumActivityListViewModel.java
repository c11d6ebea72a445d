/*
 * Turns a forum's activity results into display lists for three separate flows: first load,
 * refresh and load-more. Each flow starts when its trigger LiveData gets a value. switchMap passes
 * that value, with the forum id, to the repository's searchThreads. A map step then copies status
 * and message and, on success, builds one list of current items followed by past items marked old.
 * The three flows share one cursor, pos, and a posChanged flag: a successful load or refresh
 * stores the returned cursor, more() sends the cursor and clears the flag, and a more result that
 * arrives after the cursor has changed is marked IGNORE.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.vm;

import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.model.DualListModel;
import com.dratetia.libraries.clcommunity.model.flag.ActivityItem;
import com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel.ForumThreadViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛下的活动列表
 */
public final class ForumActivityListViewModel extends ViewModel {

    /**
     * Created here rather than injected, so each instance of this class searches through its own
     * repository object.
     */
    private final ForumThreadViewModel repository = new ForumThreadViewModel();

    /**
     * Each trigger carries only the cursor handed to searchThreads; setting a trigger, even to the
     * same value, makes its switchMap call searchThreads again.
     */
    private MutableLiveData<String> loadTrigger = new MutableLiveData<>();
    private MutableLiveData<String> refreshTrigger = new MutableLiveData<>();
    private MutableLiveData<String> moreTrigger = new MutableLiveData<>();

    public final ForumThreadViewModel getRepository() {
        return repository;
    }

    private String pos;           //下一页分页标识
    private boolean posChanged;   //分页标识是否发生变化

    /**
     * Records whether the cursor differs from the previous one, using a null-safe equals, so the
     * more flow can tell that its cursor was replaced. Example: with pos "A", setPos("B") gives
     * posChanged true, setPos("A") gives false, and null followed by null gives false.
     */
    private void setPos(String pos) {
        posChanged = !Intrinsics.areEqual(this.pos, pos);

        this.pos = pos;
    }

    /**
     * Each status is a mapped view of a switchMap source, so under LiveData rules the mapping and
     * the repository call only run while the returned LiveData has an active observer.
     */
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

    /**
     * fid is captured by all three switchMap functions, so one instance only ever queries a single
     * forum.
     */
    public ForumActivityListViewModel(String fid) {
        LiveData<Resource<DualListModel<ActivityItem, ActivityItem>>> loadSource = Transformations.switchMap(
                loadTrigger,
                new Function<String, LiveData<Resource<DualListModel<ActivityItem, ActivityItem>>>>() {
                    @Override
                    public LiveData<Resource<DualListModel<ActivityItem, ActivityItem>>> apply(String input) {
                        return repository.searchThreads(fid, input);
                    }
                });

        loadStatus = Transformations.map(
                loadSource,
                new Function<Resource<DualListModel<ActivityItem, ActivityItem>>, Resource<List<Object>>>() {
                    @Override
                    public Resource<List<Object>> apply(Resource<DualListModel<ActivityItem, ActivityItem>> input) {
                        // A new Resource is built instead of reusing input, because the output
                        // carries a List<Object> rather than the repository's DualListModel.
                        Resource<List<Object>> mapped = Resource.Companion.loading();
                        // Status and message are always copied. Data is only replaced on SUCCESS,
                        // so other states keep the null data of the fresh Resource.
                        mapped.setStatus(input.getStatus());
                        mapped.setMessage(input.getMessage());
                        if (UiState.Status.SUCCESS == mapped.getStatus()) {
                            // Storing the cursor on a successful load sets posChanged whenever the
                            // cursor differs, so a more() result still in flight comes back as
                            // IGNORE.
                            setPos(input.getData() != null ? input.getData().getPos() : null);

                            ArrayList<Object> infoList = new ArrayList<>();
                            // getData2 supplies the entries placed first; a null or empty list
                            // adds nothing.
                            List<ActivityItem> top = input.getData() != null ? input.getData().getData2() : null;
                            if (top != null && (!top.isEmpty())) {
                                infoList.addAll(top);
                            }
                            // Past items follow a header string, so the list mixes String and
                            // ActivityItem entries and its consumer must handle both. Example: two
                            // data2 items and three data items give six entries: the two, the
                            // header, then the three. With no data items, no header is added.
                            List<ActivityItem> bottom = input.getData() != null ? input.getData().getData() : null;
                            if (bottom != null && (!bottom.isEmpty())) {
                                infoList.add("往期活动");
                                for (ActivityItem info : bottom) {
                                    // Marks each past item in place, changing the objects the
                                    // repository returned.
                                    info.setOld(1);
                                }
                                infoList.addAll(bottom);
                            }
                            // On success the data is always a list, possibly empty, and never
                            // null.
                            mapped.setData(infoList);
                        }
                        return mapped;
                    }
                });

        // A separate chain with the same mapping as load, so refresh results can be observed apart
        // from first-load results.
        LiveData<Resource<DualListModel<ActivityItem, ActivityItem>>> refreshSource = Transformations.switchMap(
                refreshTrigger,
                new Function<String, LiveData<Resource<DualListModel<ActivityItem, ActivityItem>>>>() {
                    @Override
                    public LiveData<Resource<DualListModel<ActivityItem, ActivityItem>>> apply(String input) {
                        return repository.searchThreads(fid, input);
                    }
                });

        refreshStatus = Transformations.map(
                refreshSource,
                new Function<Resource<DualListModel<ActivityItem, ActivityItem>>, Resource<List<Object>>>() {
                    @Override
                    public Resource<List<Object>> apply(Resource<DualListModel<ActivityItem, ActivityItem>> input) {
                        Resource<List<Object>> mapped = Resource.Companion.loading();
                        mapped.setStatus(input.getStatus());
                        mapped.setMessage(input.getMessage());
                        if (UiState.Status.SUCCESS == mapped.getStatus()) {
                            setPos(input.getData() != null ? input.getData().getPos() : null);
                            ArrayList<Object> infoList = new ArrayList<>();
                            List<ActivityItem> top = input.getData() != null ? input.getData().getData2() : null;
                            if (top != null && (!top.isEmpty())) {
                                infoList.addAll(top);
                            }
                            List<ActivityItem> bottom = input.getData() != null ? input.getData().getData() : null;
                            if (bottom != null && (!bottom.isEmpty())) {
                                infoList.add("往期活动");
                                for (ActivityItem info : bottom) {
                                    info.setOld(1);
                                }
                                infoList.addAll(bottom);
                            }
                            mapped.setData(infoList);
                        }
                        return mapped;
                    }
                });


        // The input here is the cursor that more() put on its trigger.
        LiveData<Resource<DualListModel<ActivityItem, ActivityItem>>> moreSource = Transformations.switchMap(
                moreTrigger,
                new Function<String, LiveData<Resource<DualListModel<ActivityItem, ActivityItem>>>>() {
                    @Override
                    public LiveData<Resource<DualListModel<ActivityItem, ActivityItem>>> apply(String input) {
                        return repository.searchThreads(fid, input);
                    }
                });

        moreStatus = Transformations.map(
                moreSource,
                new Function<Resource<DualListModel<ActivityItem, ActivityItem>>, Resource<List<Object>>>() {
                    @Override
                    public Resource<List<Object>> apply(Resource<DualListModel<ActivityItem, ActivityItem>> input) {
                        Resource<List<Object>> mapped = Resource.Companion.loading();
                        mapped.setStatus(input.getStatus());
                        mapped.setMessage(input.getMessage());

                        if (mapped.getStatus() == UiState.Status.SUCCESS) {
                            // posChanged is true here only if a load or refresh stored a different
                            // cursor after more() cleared the flag. Example: more() sends "A", a
                            // refresh then returns cursor "B", and when this result arrives it is
                            // marked IGNORE with null data while pos stays "B".
                            if (posChanged) {
                                mapped.setStatus(UiState.Status.IGNORE); // 忽略，避免刷新时 加载更多导致数据增多
                            } else {
                                // Advances the cursor for the next more(). This can set
                                // posChanged, which the next more() clears before its result comes
                                // back.
                                setPos(input.getData() != null ? input.getData().getPos() : null);

                                ArrayList<Object> infoList = new ArrayList<>();
                                List<ActivityItem> top = input.getData() != null ? input.getData().getData2() : null;
                                if (top != null && (!top.isEmpty())) {
                                    infoList.addAll(top);
                                }

                                List<ActivityItem> bottom = input.getData() != null ? input.getData().getData() : null;
                                // Unlike load and refresh, no header string is added here, though
                                // the items are still marked old.
                                if (bottom != null && (!bottom.isEmpty())) {
                                    for (ActivityItem info : bottom) {
                                        info.setOld(1);
                                    }
                                    infoList.addAll(bottom);
                                }
                                mapped.setData(infoList);
                            }
                        }
                        return mapped;
                    }
                });
    }

    /**
     * Sends a null cursor to searchThreads; setValue must be called on the main thread.
     */
    public final void load() {
        loadTrigger.setValue(null);
    }

    public final void refresh() {
        refreshTrigger.setValue(null);
    }

    /**
     * Sends the current cursor, which is null until a load or refresh succeeds, then clears
     * posChanged so only a cursor change after this call can cause its result to be ignored.
     */
    public final void more() {
        moreTrigger.setValue(this.pos);

        posChanged = false;
    }
}
