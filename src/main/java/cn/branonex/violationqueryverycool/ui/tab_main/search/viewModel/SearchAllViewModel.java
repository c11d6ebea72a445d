/*
 * Backs the search screen with three LiveData pipelines: a standby page of search history and hot
 * words, a first page of results for a keyword, and further pages fetched with a paging cursor.
 * The public calls search, loadMore, clearSearch and clearHistory set trigger LiveData, switchMap
 * swaps in the matching SearchManager request, and map turns each response into a MultiTypeList
 * while writing the load state. The keyword and cursor are also kept in plain fields shared by
 * both result pipelines, so loadMore works only after search has received a response carrying a
 * cursor. Transformations.map runs only while its result is observed, so the state LiveData change
 * only when the result lists have observers.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.viewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.app.Application;
import android.text.TextUtils;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.model.main.search.SearchResultModel;
import cn.branonex.violationqueryverycool.model.main.search.SearchResultSubList;
import cn.branonex.violationqueryverycool.ui.tab_main.search.model.HotSearch;
import cn.branonex.violationqueryverycool.ui.tab_main.search.model.SearchFooter;
import cn.branonex.violationqueryverycool.ui.tab_main.search.model.SearchHistory;
import cn.branonex.violationqueryverycool.ui.tab_main.search.model.SearchResultMore;
import cn.branonex.violationqueryverycool.ui.tab_main.search.model.SearchResultTitle;
import cn.branonex.violationqueryverycool.ui.tab_main.search.repository.SearchManager;
import cn.branonex.violationqueryverycool.utils.ResponseResult;

import com.dratetia.libraries.clui.multitype.MultiTypeList;

import java.util.ArrayList;
import java.util.List;

public final class SearchAllViewModel extends AndroidViewModel {
    /**
     * Each setValue, even with null, makes the switchMap below reload the hot list.
     */
    private final MutableLiveData<Unit> hotTrigger;
    /**
     * Last hot list received; null until the first one arrives.
     */
    private List<String> hots;
    /**
     * Last history list received; null until loaded, and null again after clearHistory.
     */
    private List<String> histories;
    private final LiveData<MultiTypeList> moreResults;
    private final MutableLiveData<LoadState> moreState;
    private final MutableLiveData<SearchMoreData> moreTrigger;
    private final MutableLiveData<String> pendingKeyWord;
    /**
     * Paging cursor from the latest response that had lists; the first search and each loadMore
     * overwrite it, and search does not reset it.
     */
    private String pos;
    private final LiveData<MultiTypeList> searchResults;
    private final MutableLiveData<LoadState> searchState;
    /**
     * Sent with each first-page search and also compared in the hot list switchMap.
     */
    private final String searchTypes;
    private final MediatorLiveData<StandbyData> standbyData;
    /**
     * Each setValue starts a new first-page search through the switchMap.
     */
    private final MutableLiveData<String> keyWordLive = new MutableLiveData<>();
    private final MutableLiveData<Unit> historyTrigger = new MutableLiveData<>();
    /**
     * Plain copy of the current keyword, read by loadMore and buildItems; null after clearSearch.
     */
    private String keyWord;
    /**
     * NONE mode adds no locking, so the first getSearchManager call must not race with another
     * thread.
     */
    private final Lazy searchManager = LazyKt.lazy(LazyThreadSafetyMode.NONE, SearchManagerFactory.INSTANCE);

    public final String getSearchTypes() {
        return this.searchTypes;
    }

    public final LiveData<StandbyData> getStandby() {
        return this.standbyData;
    }

    public final LiveData<LoadState> getSearchState() {
        return this.searchState;
    }

    public final LiveData<LoadState> getMoreState() {
        return this.moreState;
    }

    public final LiveData<MultiTypeList> getSearchResults() {
        return this.searchResults;
    }

    public final LiveData<MultiTypeList> getMoreResults() {
        return this.moreResults;
    }

    public final LiveData<String> getPendingKeyWord() {
        return this.pendingKeyWord;
    }

    public SearchAllViewModel(Application application, String searchTypes2) {
        super(application);
        this.searchTypes = searchTypes2;
        this.hotTrigger = new MutableLiveData<>();
        this.moreTrigger = new MutableLiveData<>();
        this.standbyData = new MediatorLiveData<>();
        this.searchState = new MutableLiveData<>();
        this.moreState = new MutableLiveData<>();
        this.pendingKeyWord = new MutableLiveData<>();
        // switchMap drops the previous history source each time the trigger fires, so only the
        // newest request feeds the mediator.
        LiveData<List<String>> switchMap = Transformations.switchMap(this.historyTrigger, new Function<Unit, LiveData<List<String>>>() {
            @Override
            public LiveData<List<String>> apply(Unit input) {
                return getSearchManager().getService();
            }
        });
        LiveData<List<String>> hotList = Transformations.switchMap(this.hotTrigger, new Function<Unit, LiveData<List<String>>>() {
            @Override
            public LiveData<List<String>> apply(Unit input) {
                // The "3,4,5,6" search types use their own hot list
                return TextUtils.equals(getSearchTypes(), "3,4,5,6")
                        ? getSearchManager().loadSearchTags()
                        : getSearchManager().loadHotTags();
            }
        });
        // The mediator observes its sources only while it has active observers itself, so the
        // lists load only while the standby page is observed.
        this.standbyData.addSource(switchMap, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> list) {
                histories = list;
                updateStandby();
            }
        });
        this.standbyData.addSource(hotList, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> list) {
                hots = list;
                updateStandby();
            }
        });
        // A newer keyword replaces the pending search source, so a late response for an older
        // keyword is not delivered.
        LiveData<ResponseResult<SearchResultModel>> switchMap2 = Transformations.switchMap(this.keyWordLive, new Function<String, LiveData<ResponseResult<SearchResultModel>>>() {
            @Override
            public LiveData<ResponseResult<SearchResultModel>> apply(String it) {
                return getSearchManager().search(it, getSearchTypes());
            }
        });
        LiveData<MultiTypeList> map = Transformations.map(switchMap2, new Function<ResponseResult<SearchResultModel>, MultiTypeList>() {
            @Override
            public MultiTypeList apply(ResponseResult<SearchResultModel> result) {
                // Only FAILED is passed through; every other status is reported as success, which
                // ends the loading state set in search.
                if (result.getNetworkState().status == LoadState.Status.FAILED) {
                    searchState.setValue(result.getNetworkState());
                } else {
                    searchState.setValue(LoadState.success());
                }
                // Items stay null when the response failed or carried no lists, so observers
                // receive null instead of an empty list.
                MultiTypeList items = null;
                if (result.getSuccess()) {
                    SearchResultModel data = result.getData();
                    if ((data != null ? data.getLists() : null) != null) {
                        // Saving the cursor here lets loadMore continue after the first page.
                        pos = result.getData().getPos();
                        items = new MultiTypeList();
                        for (SearchResultSubList subList : result.getData().getLists()) {
                            items.addAll(buildItems(subList));
                        }
                        // A successful response whose sub-lists build no entries becomes one
                        // SearchFooter, so the page shows the footer rather than nothing. For
                        // example, two sub-lists with blank titles, no items and no more link
                        // produce this footer.
                        if (items.isEmpty()) {
                            items.add(new SearchFooter());
                        }
                    }
                }
                return items;
            }
        });
        this.searchResults = map;
        // Each loadMore request replaces the previous page source in the same way.
        LiveData<ResponseResult<SearchResultModel>> switchMap3 = Transformations.switchMap(this.moreTrigger, new Function<SearchMoreData, LiveData<ResponseResult<SearchResultModel>>>() {
            @Override
            public LiveData<ResponseResult<SearchResultModel>> apply(SearchMoreData it) {
                return getSearchManager().searchByType(it.getKeyWord(), it.getPos());
            }
        });
        LiveData<MultiTypeList> map2 = Transformations.map(switchMap3, new Function<ResponseResult<SearchResultModel>, MultiTypeList>() {
            @Override
            public MultiTypeList apply(ResponseResult<SearchResultModel> result) {
                // Writes moreState, not searchState, so paging errors stay separate from the
                // first-page state.
                if (result.getNetworkState().status == LoadState.Status.FAILED) {
                    moreState.setValue(result.getNetworkState());
                } else {
                    moreState.setValue(LoadState.success());
                }
                // Unlike the first page, an empty page yields an empty list with no footer, and a
                // failed one yields null.
                MultiTypeList items = null;
                if (result.getSuccess()) {
                    SearchResultModel data = result.getData();
                    if ((data != null ? data.getLists() : null) != null) {
                        // Each page moves the cursor forward for the next loadMore.
                        pos = result.getData().getPos();
                        items = new MultiTypeList();
                        for (SearchResultSubList subList : result.getData().getLists()) {
                            items.addAll(buildItems(subList));
                        }
                    }
                }
                return items;
            }
        });
        this.moreResults = map2;
    }

    private final SearchManager getSearchManager() {
        return (SearchManager) this.searchManager.getValue();
    }

    /**
     * Fills in the default for the second argument: when bit 2 of i is set, z becomes false. For
     * example, i = 2 gives search(str, false) and i = 0 keeps the caller's z.
     */
    public static void searchWithDefaults(SearchAllViewModel searchAllViewModel, String str, boolean z, int i, Object obj) {
        if ((i & 2) != 0) {
            z = false;
        }
        searchAllViewModel.search(str, z);
    }

    /**
     * Records the keyword in history, marks the first page as loading, then fires the search;
     * pendingKeyWord is updated only when asked.
     */
    public final void search(String kw, boolean shouldUpdatePendingKW) {
        getSearchManager().addHistory(kw);
        this.searchState.setValue(LoadState.loading());
        this.keyWordLive.setValue(kw);
        this.keyWord = kw;
        if (shouldUpdatePendingKW) {
            this.pendingKeyWord.setValue(kw);
        }
    }

    /**
     * Resets to the standby page. With keyWord null, loadMore and the more link in buildItems are
     * disabled, and both triggers fire to reload the history and hot lists. The old lists are
     * kept, so the first list to arrive republishes at once with the other's previous value.
     */
    public final void clearSearch() {
        this.keyWord = null;
        this.historyTrigger.setValue(null);
        this.hotTrigger.setValue(null);
    }

    /**
     * Clears stored history and the cached list. Since updateStandby needs both lists, the standby
     * page is not republished until a new history list arrives.
     */
    public final void clearHistory() {
        getSearchManager().clearHistory();
        this.histories = null;
    }

    /**
     * Does nothing before a response has set the cursor, or after clearSearch has cleared the
     * keyword.
     */
    public final void loadMore() {
        String kw = this.keyWord;
        String myPos = this.pos;
        if (kw != null && myPos != null) {
            this.moreState.setValue(LoadState.loading());
            this.moreTrigger.setValue(new SearchMoreData(kw, myPos));
        }
    }

    // Publishes the standby page once both history and hot lists have arrived
    private final void updateStandby() {
        List<String> historyList = this.histories;
        List<String> hotWords = this.hots;
        // Once both have arrived, each later change to either list republishes with the other's
        // last value.
        if (historyList != null && hotWords != null) {
            this.standbyData.setValue(new StandbyData(new SearchHistory(historyList), new HotSearch(hotWords)));
        }
    }

    /**
     * Flattens one sub-list into display entries in a fixed order: a title when non-blank, then
     * its items, then a more link. For example, title "A", three items, showLoadMore "1", a
     * non-blank type and keyword "abc" give five entries. With a blank title the more link uses
     * the fixed fallback label.
     */
    private final List<Object> buildItems(SearchResultSubList subList) {
        List arrayList = new ArrayList();
        CharSequence title = subList.getTitle();
        // Starts true and turns false only inside the more link branch when the title is blank.
        boolean hasTitle = true;
        if (!(title == null || StringsKt.isBlank(title))) {
            arrayList.add(new SearchResultTitle(subList.getTitle()));
        }
        List<Object> lists = subList.getLists();
        if (!(lists == null || lists.isEmpty())) {
            arrayList.addAll(subList.getLists());
        }
        String kw = this.keyWord;
        // areEqual is null-safe, so a null showLoadMore never adds the link.
        if (Intrinsics.areEqual((Object) subList.getShowLoadMore(), (Object) "1")) {
            CharSequence type = subList.getType();
            if (type != null && !StringsKt.isBlank(type)) {
                // No link is added without a keyword, e.g. after clearSearch, since the link
                // carries the keyword.
                if (kw != null && kw.length() > 0) {
                    String moreTitle = subList.getTitle();
                    CharSequence titleText = moreTitle;
                    if (titleText == null || StringsKt.isBlank(titleText)) {
                        hasTitle = false;
                    }
                    if (!hasTitle) {
                        moreTitle = "更多结果";
                    }
                    arrayList.add(new SearchResultMore("查看更多", moreTitle, kw, subList.getType(), subList.getShowLoadMoreUrl()));
                }
            }
        }
        return arrayList;
    }

    /**
     * Pairs the history and hot lists for the standby page; equals and hashCode compare both
     * parts.
     */
    public static final class StandbyData {
        private final SearchHistory histories;
        private final HotSearch hots;

        @Override
        public String toString() {
            return "StandbyData(histories=" + this.histories + ", hots=" + this.hots + ")";
        }

        @Override
        public int hashCode() {
            SearchHistory searchHistory = this.histories;
            int i = 0;
            // Combines as 31 * hash(histories) + hash(hots), with a null part counting as 0.
            int hashCode = (searchHistory != null ? searchHistory.hashCode() : 0) * 31;
            HotSearch hotSearch = this.hots;
            if (hotSearch != null) {
                i = hotSearch.hashCode();
            }
            return hashCode + i;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof StandbyData) {
                    StandbyData standbyData = (StandbyData) obj;
                    if (!Intrinsics.areEqual((Object) this.histories, (Object) standbyData.histories) || !Intrinsics.areEqual((Object) this.hots, (Object) standbyData.hots)) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return true;
        }

        public StandbyData(SearchHistory histories2, HotSearch hots2) {
            this.histories = histories2;
            this.hots = hots2;
        }

        public final SearchHistory getHistories() {
            return this.histories;
        }

        public final HotSearch getHots() {
            return this.hots;
        }
    }

    /**
     * Keyword and cursor for one paging request, built by loadMore from the current fields, so
     * later changes to those fields do not alter a request already sent.
     */
    public static final class SearchMoreData {
        private final String keyWord;
        private final String pos;

        @Override
        public String toString() {
            return "SearchMoreData(keyWord=" + this.keyWord + ", pos=" + this.pos + ")";
        }

        @Override
        public int hashCode() {
            String str = this.keyWord;
            int i = 0;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            String str2 = this.pos;
            if (str2 != null) {
                i = str2.hashCode();
            }
            return hashCode + i;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof SearchMoreData) {
                    SearchMoreData searchMoreData = (SearchMoreData) obj;
                    if (!Intrinsics.areEqual((Object) this.keyWord, (Object) searchMoreData.keyWord) || !Intrinsics.areEqual((Object) this.pos, (Object) searchMoreData.pos)) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return true;
        }

        public SearchMoreData(String keyWord2, String pos2) {
            this.keyWord = keyWord2;
            this.pos = pos2;
        }

        public final String getKeyWord() {
            return this.keyWord;
        }

        public final String getPos() {
            return this.pos;
        }
    }
}
