/*
 * Loads a used-car list page by page and exposes it as LiveData for a screen. refresh(true) clears
 * the cursor and sets pageTrigger, whose switchMap asks the repository for the first page and
 * whose map turns the response into items, title, footerState and loadState. refresh(false) wraps
 * the current pos in a LoadTriggerData and sets loadTrigger, whose chain turns the next page into
 * pagedItems and loadState. The pos field is the shared cursor: each successful response writes it
 * and the next refresh(false) reads it, so pages have to be requested one after another. Each
 * chain runs only while its LiveData is observed.
 */
package com.dratetia.module.usedcartrader.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.repository.FavoriteCarsSource;
import com.dratetia.module.usedcartrader.state.Outcome;
import com.dratetia.module.usedcartrader.state.UiState;
import com.dratetia.module.usedcartrader.lifecircle.RetrofitLiveData;
import com.dratetia.module.usedcartrader.model.ApiResponse;
import com.dratetia.module.usedcartrader.model.CarSourceListModel;
import com.dratetia.module.usedcartrader.model.CollectRecommendCar;
import com.dratetia.module.usedcartrader.model.MoreBean;
import com.dratetia.module.usedcartrader.model.Resource;
import com.dratetia.module.usedcartrader.model.SectionBean;
import com.dratetia.module.usedcartrader.model.TypedTitle;
import com.dratetia.module.usedcartrader.model.UsedCarSource;
import com.dratetia.module.usedcartrader.utils.prefs.CityPrefsHolder;

import java.util.List;

/**
 * ViewModel for a paged used-car list. refresh(true) drives the first-page pipeline (items) and
 * refresh(false) drives the next-page pipeline (pagedItems). Both pipelines share the pos cursor,
 * and each current response overwrites it.
 */
public final class CarSourceListViewModel extends AndroidViewModel {

    /**
     * Supplies the list requests, the hint used as the title and the placeholder item shown when
     * the first page is empty.
     */
    private final FavoriteCarsSource repository;
    private final MutableLiveData<LoadTriggerData> loadTrigger = new MutableLiveData<>();
    /**
     * Holds the page size for the first-page request; each new value starts that request with the
     * pos read at that moment.
     */
    private final MutableLiveData<Integer> pageTrigger = new MutableLiveData<>();

    /**
     * Status of the first-page load: refresh(true) sets it to Loading, and the items chain sets it
     * to Success, Error or the mapped request state.
     */
    private final MutableLiveData<UiState> footerState = new MutableLiveData<>();
    /**
     * Tells whether more pages may follow; both chains write it, so whichever response arrives
     * later decides its value.
     */
    private final MutableLiveData<UiState> loadState = new MutableLiveData<>();
    private final MutableLiveData<String> title = new MutableLiveData<>();
    /**
     * Paging cursor taken from the last successful response; null means start from the first page.
     */
    private String pos;
    /**
     * The next-page request still awaited; the pagedItems chain compares it by identity, and
     * refresh(true) sets it to null so that late next-page responses are dropped.
     */
    private LoadTriggerData pendingLoad;
    /**
     * Used both as the requested page size and as the threshold below which a first page counts as
     * the last one.
     */
    private final int pageSize = 20;

    public final LiveData<UiState> getLoadState() {
        return (LiveData<UiState>) loadState;
    }

    public final LiveData<String> getTitle() {
        return (LiveData<String>) title;
    }

    public final LiveData<MultiTypeList> getPagedItems() {
        return pagedItems;
    }

    public final LiveData<MultiTypeList> getItems() {
        return items;
    }

    public final LiveData<UiState> getFooterState() {
        return (LiveData<UiState>) footerState;
    }

    private final LiveData<MultiTypeList> pagedItems;
    private final LiveData<MultiTypeList> items;

    public CarSourceListViewModel(Application application, FavoriteCarsSource repository) {
        super(application);
        this.repository = repository;

        {
            LiveData<Resource<ApiResponse<CarSourceListModel>, Outcome>> store = Transformations.switchMap(pageTrigger,
                    (Function) new Function<Integer, RetrofitLiveData<ApiResponse<CarSourceListModel>>>() {
                        @Override
                        public RetrofitLiveData<ApiResponse<CarSourceListModel>> apply(Integer it) {
                            // pos is read when the trigger fires, which is why refresh(true)
                            // clears it before it sets pageTrigger.
                            return repository.loadCars(pos, it, CityPrefsHolder.Companion.getCityCode(application));
                        }
                    });
            items = Transformations.map(store, new Function<Resource<ApiResponse<CarSourceListModel>, Outcome>, MultiTypeList>() {
                @Override
                public MultiTypeList apply(Resource<ApiResponse<CarSourceListModel>, Outcome> resource) {
                    // Stays null unless a successful body arrives, so observers receive null for
                    // non-Pending states, a missing body and error codes.
                    MultiTypeList items = null;
                    // The body is read only when the state equals Outcome.Pending.INSTANCE; every
                    // other state goes to the else branch and is mapped with toUiState.
                    boolean finished = Intrinsics.areEqual(resource.getState(), Outcome.Pending.INSTANCE);
                    if (finished) {
                        ApiResponse<CarSourceListModel> body = resource.getBody();
                        if (body != null) {
                            // A response counts as successful only with code 0 and non-null data;
                            // otherwise footerState gets the network error text and no list is
                            // emitted.
                            if (body.getCode() == 0 && body.data != null) {
                                // Storing the cursor here lets the next refresh(false) continue
                                // after this page.
                                pos = body.data.getPos();
                                List<? extends UsedCarSource> list;
                                list = body.data.getList();
                                items = new MultiTypeList();
                                if (list != null && !list.isEmpty()) {
                                    title.setValue(repository.getHint());
                                    items.addAll(list);
                                    // A short first page, for example 12 items with pageSize 20,
                                    // means there is nothing more to page, so loadState goes Empty
                                    // at once.
                                    if (list.size() < pageSize) {
                                        loadState.setValue(UiState.Empty.INSTANCE);
                                    } else {
                                        loadState.setValue(UiState.Success.INSTANCE);
                                    }
                                } else {
                                    // 空列表推送推荐
                                    title.setValue(null);
                                    items.add(repository.getEmptyState());
                                    // The recommend block follows the empty-state item in this
                                    // order: its title when present, its cars, then a MoreBean
                                    // built from more_text and more_url, which is added whenever
                                    // the section exists, even if those two values are null.
                                    SectionBean section = body.data.getRecommend();
                                    if (section != null) {
                                        String text = section.getTitle();
                                        if (text != null) {
                                            items.add(new TypedTitle(text, 0, 2, null));
                                        }
                                        List<CollectRecommendCar> car = section.getList();
                                        if (car != null) {
                                            items.addAll(car);
                                        }
                                        items.add(new MoreBean(section.getMore_text(), section.getMore_url(), 0));
                                    }
                                }

                                // Reached for both a filled and an empty list, so footerState is
                                // Success whenever the body is valid.
                                footerState.setValue(UiState.Success.INSTANCE);
                            } else {
                                footerState.setValue(new UiState.Error(application
                                        .getResources().getString(R.string.cluct_network_error)));
                            }


                        }
                    } else {
                        footerState.setValue(resource.getState().toUiState());
                    }
                    return items;
                }
            });
        }

        {
            LiveData<Resource<ApiResponse<CarSourceListModel>, Outcome>> store = Transformations.switchMap(loadTrigger,
                    (Function) new Function<LoadTriggerData, RetrofitLiveData<ApiResponse<CarSourceListModel>>>() {
                        @Override
                        public RetrofitLiveData<ApiResponse<CarSourceListModel>> apply(LoadTriggerData it) {
                            return repository.loadCars(it.getPos(), it.getPageSize(), CityPrefsHolder.Companion.getCityCode(application));
                        }
                    });

            pagedItems = Transformations.map(store
                    , new Function<Resource<ApiResponse<CarSourceListModel>, Outcome>, MultiTypeList>() {
                        @Override
                        public MultiTypeList apply(Resource<ApiResponse<CarSourceListModel>, Outcome> resource) {
                            MultiTypeList items = null;
                            // This is an identity check, not equals: a response is kept only if
                            // loadTrigger still holds the object that refresh(false) last stored
                            // in pendingLoad. After refresh(true) pendingLoad is null, so a
                            // next-page response that arrives later returns null and leaves pos
                            // and loadState untouched.
                            if (loadTrigger.getValue() != pendingLoad) {
                                return items;
                            }
                            boolean finished = Intrinsics.areEqual(resource.getState(), Outcome.Pending.INSTANCE);
                            if (finished) {
                                ApiResponse<CarSourceListModel> body = resource.getBody();
                                if (body != null) {
                                    if (body.getCode() == 0 && body.data != null) {
                                        // Advances the cursor so that a following refresh(false)
                                        // asks for the page after this one.
                                        pos = body.data.getPos();
                                        List<? extends UsedCarSource> list = body.data.getList();
                                        // A new list holding only this page; the observer has to
                                        // append it to what it already shows.
                                        MultiTypeList page = new MultiTypeList();
                                        if (list != null && !list.isEmpty()) {
                                            page.addAll(list);
                                            // loadState reflects whether more pages may follow. A
                                            // non-empty page sets it Success and an empty page
                                            // sets it Empty. The page size is not checked here.
                                            loadState.setValue(UiState.Success.INSTANCE);
                                            return page;
                                        } else {
                                            loadState.setValue(UiState.Empty.INSTANCE);
                                        }
                                    } else {
                                        // An error code or missing data gives an Error state with
                                        // no message and keeps the old pos.
                                        loadState.setValue(new UiState.Error(null, 1, null));
                                    }


                                }
                            } else {
                                // Non-Pending states go straight to loadState, and null is emitted
                                // as the page.
                                loadState.setValue(resource.getState().toUiState());
                            }

                            return items;
                        }

                    });
        }


    }

    /**
     * Uses setValue, so it has to be called on the main thread.
     */
    public final void refresh(boolean refresh) {
        //从第一页重新加载
        if (refresh) {
            // Clearing pos and pendingLoad before setting the trigger restarts from page one and
            // invalidates any next-page request still in flight.
            pos = null;
            pendingLoad = null;
            pageTrigger.setValue(pageSize);
            footerState.setValue(UiState.Loading.INSTANCE);
        } else {
            // A new object is made on each call, even for an equal pos, so the identity check in
            // the pagedItems chain matches only the latest call. If pos is still null, for example
            // before the first page has returned, the request goes out with a null cursor, the
            // same as the first-page request.
            pendingLoad = new LoadTriggerData(pos, pageSize);
            loadTrigger.setValue(pendingLoad);
        }


    }

    /**
     * Immutable pair of cursor and page size that drives one next-page request.
     */
    public static final class LoadTriggerData {
        private final String pos;
        private final int pageSize;

        public LoadTriggerData(String pos, int pageSize) {
            this.pos = pos;
            this.pageSize = pageSize;
        }

        public final String getPos() {
            return pos;
        }

        public final int getPageSize() {
            return pageSize;
        }

        /**
         * Compares pos and pageSize by value; the pagedItems chain does not use this method and
         * compares references instead.
         */
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof LoadTriggerData) {
                    LoadTriggerData that = (LoadTriggerData) other;
                    if (Intrinsics.areEqual(this.pos, that.pos) && this.pageSize == that.pageSize) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            String value = this.pos;
            // For example, pos null and pageSize 20 give 0 * 31 + 20 = 20.
            int result = (value != null ? value.hashCode() : 0) * 31 + this.pageSize;
            return result;
        }

        public String toString() {
            return "LoadTriggerData(pos=" + this.pos + ", pageSize=" + this.pageSize + ")";
        }
    }


}
