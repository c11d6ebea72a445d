/*
 * Runs a keyword search as two LiveData pipelines, one for the first page and one for later pages.
 * search() clears the paging cursor and posts a SearchData to searchInput. switchMap turns that
 * into a repository LiveData, and map turns each reply into a MultiTypeList while updating
 * firstPageState, pos and noMore as side effects. loadMore() posts to moreSearchInput with the
 * stored cursor, which feeds a second pipeline that updates morePageState, pos and noMore. Both
 * pipelines write the shared pos and noMore, so whichever reply arrives last decides the next
 * cursor. The repository is not called until firstPageResults or moreResults has an active
 * observer.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.viewModel;

import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.branonex.violationqueryverycool.model.main.search.SearchResultModel;
import cn.branonex.violationqueryverycool.model.main.search.SearchResultSubList;
import cn.branonex.violationqueryverycool.state.LoadState;
import cn.branonex.violationqueryverycool.ui.tab_main.search.repository.SearchRepositoryImpl;
import cn.branonex.violationqueryverycool.utils.ResponseResult;

import com.dratetia.libraries.clui.multitype.MultiTypeList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class SearchMoreResultViewModel extends ViewModel {
    /**
     * There is one repository per view model, and both pipelines call it: first pages through
     * searchByKeyword and later pages through searchByKeywordAt.
     */
    private final SearchRepositoryImpl repository = new SearchRepositoryImpl();
    /**
     * Null until a reply with lists arrives for the current search; while it is null, loadMore() does nothing.
     */
    private String pos;
    /**
     * Each value set here starts a first-page request through switchMap. A newer value stops
     * observation of the previous request's LiveData, so a late reply to an older search is not
     * delivered.
     */
    private final MutableLiveData<SearchData> searchInput = new MutableLiveData<>();
    /**
     * Works like searchInput but for later pages; its SearchData carries the cursor captured by
     * loadMore.
     */
    private final MutableLiveData<SearchData> moreSearchInput = new MutableLiveData<>();
    /**
     * Set to loading by search(), then to the reply's own state when it is FAILED, or to success
     * otherwise.
     */
    private final MutableLiveData<LoadState> firstPageState = new MutableLiveData<>();
    private final MutableLiveData<LoadState> morePageState = new MutableLiveData<>();
    // true when there is nothing more to load
    private final MutableLiveData<Boolean> noMore = new MutableLiveData<>();
    /**
     * Emits null for a failed reply or one without lists; otherwise it emits the flattened items
     * of one page. Pages are not accumulated here.
     */
    private final LiveData<MultiTypeList> firstPageResults;
    private final LiveData<MultiTypeList> moreResults;

    public SearchMoreResultViewModel() {
        // The transformations are chained: switchMap turns each SearchData into a repository
        // LiveData, then map converts each reply to items, with state updates as side effects.
        LiveData results = Transformations.map(Transformations.switchMap((LiveData) searchInput,
                (Function) new Function() {
            @Override
            public Object apply(Object o) {
                return load((SearchData) o);
            }

            public final LiveData<ResponseResult<SearchResultModel>> load(SearchData data) {
                return SearchMoreResultViewModel.getRepository(SearchMoreResultViewModel.this)
                        .searchByKeyword(data.getKeyWord(), data.getType());
            }
        }), (Function) new Function() {
            @Override
            public Object apply(Object o) {
                return toItems((ResponseResult) o);
            }

            public final MultiTypeList toItems(ResponseResult<SearchResultModel> result) {
                // Only FAILED copies the reply's own state; every other status is reported as
                // success.
                if (result.getNetworkState().status == LoadState.Status.FAILED) {
                    SearchMoreResultViewModel.getFirstPageState(SearchMoreResultViewModel.this)
                            .setValue(result.getNetworkState());
                } else {
                    SearchMoreResultViewModel.getFirstPageState(SearchMoreResultViewModel.this)
                            .setValue(LoadState.success());
                }
                boolean success = result.getSuccess();
                MultiTypeList items = null;
                Object value = null;
                // items stays null, and pos and noMore stay untouched, unless the reply succeeded
                // and carries non-null data with non-null lists.
                if (success) {
                    SearchResultModel model = result.getData();
                    if ((model != null ? model.getLists() : null) != null) {
                        // The cursor is stored before flattening, so loadMore can request the next
                        // page even if this page turns out empty.
                        SearchMoreResultViewModel.setPos(SearchMoreResultViewModel.this,
                                result.getData().getPos());
                        items = new MultiTypeList();
                        // Flattens the nested lists in order and skips null or empty inner ones;
                        // for sub lists [a, b], [] and null the result is [a, b].
                        Iterator<SearchResultSubList> iterator = result.getData().getLists().iterator();
                        boolean end;
                        while (true) {
                            boolean hasNext = iterator.hasNext();
                            end = true;
                            if (!hasNext) {
                                break;
                            }
                            SearchResultSubList subList = iterator.next();
                            List<Object> lists = subList.getLists();
                            if (lists != null && !((Collection) lists).isEmpty()) {
                                items.addAll(subList.getLists());
                            }
                        }
                        MutableLiveData data = SearchMoreResultViewModel.getNoMore(SearchMoreResultViewModel.this);
                        // The type comes from the current searchInput value, not from the reply.
                        // If no input is set, value stays null and noMore is true.
                        SearchData input = (SearchData) SearchMoreResultViewModel
                                .getSearchInput(SearchMoreResultViewModel.this).getValue();
                        if (input != null) {
                            value = input.getType();
                        }
                        // only type "3" pages; it has more while the first page is not empty
                        data.setValue(Intrinsics.areEqual(value, (Object) "3") && !items.isEmpty() ? false : end);
                        value = items;
                        return items;
                    }
                }
                return items;
            }
        });
        Intrinsics.checkNotNullExpressionValue(results, "Transformations.map(Tran\u2026l\n            }\n        }");
        firstPageResults = results;
        // Second pipeline for later pages. It is built the same way but is driven by
        // moreSearchInput and updates morePageState.
        LiveData moreItems = Transformations.map(Transformations.switchMap((LiveData) moreSearchInput,
                (Function) new Function() {
            @Override
            public Object apply(Object o) {
                return load((SearchData) o);
            }

            public final LiveData<ResponseResult<SearchResultModel>> load(SearchData data) {
                // Requests from the cursor carried in the SearchData, which was captured when
                // loadMore ran.
                return SearchMoreResultViewModel.getRepository(SearchMoreResultViewModel.this)
                        .searchByKeywordAt(data.getKeyWord(), data.getType(), data.getPos());
            }
        }), (Function) new Function() {
            @Override
            public Object apply(Object o) {
                return toItems((ResponseResult) o);
            }

            public final MultiTypeList toItems(ResponseResult<SearchResultModel> result) {
                if (result.getNetworkState().status == LoadState.Status.FAILED) {
                    SearchMoreResultViewModel.getMorePageState(SearchMoreResultViewModel.this)
                            .setValue(result.getNetworkState());
                } else {
                    SearchMoreResultViewModel.getMorePageState(SearchMoreResultViewModel.this)
                            .setValue(LoadState.success());
                }
                boolean success = result.getSuccess();
                MultiTypeList items = null;
                if (success) {
                    SearchResultModel model = result.getData();
                    if ((model != null ? model.getLists() : null) != null) {
                        // Advances the shared cursor, so the next loadMore continues after this
                        // page.
                        SearchMoreResultViewModel.setPos(SearchMoreResultViewModel.this,
                                result.getData().getPos());
                        items = new MultiTypeList();
                        for (SearchResultSubList subList : result.getData().getLists()) {
                            List<Object> lists = subList.getLists();
                            if (lists != null && !((Collection) lists).isEmpty()) {
                                items.addAll(subList.getLists());
                            }
                        }
                        // For later pages, noMore depends only on emptiness, whatever the type: 0
                        // items gives true and 3 items gives false. A failed reply leaves noMore
                        // and pos as they were.
                        SearchMoreResultViewModel.getNoMore(SearchMoreResultViewModel.this)
                                .setValue(items.isEmpty());
                    }
                }
                return items;
            }
        });
        Intrinsics.checkNotNullExpressionValue(moreItems, "Transformations.map(Tran\u2026\n            }\n\n        }");
        moreResults = moreItems;
    }

    /**
     * These static accessors let the anonymous functions above reach private fields; each one
     * simply returns or sets the field of the given instance.
     */
    public static final SearchRepositoryImpl getRepository(SearchMoreResultViewModel model) {
        return model.repository;
    }

    public static final void setPos(SearchMoreResultViewModel model, String pos) {
        model.pos = pos;
    }

    public static final MutableLiveData getFirstPageState(SearchMoreResultViewModel model) {
        return model.firstPageState;
    }

    public static final MutableLiveData getSearchInput(SearchMoreResultViewModel model) {
        return model.searchInput;
    }

    public static final MutableLiveData getNoMore(SearchMoreResultViewModel model) {
        return model.noMore;
    }

    public static final MutableLiveData getMorePageState(SearchMoreResultViewModel model) {
        return model.morePageState;
    }

    /**
     * The public getters expose the mutable holders as read-only LiveData, so only this class sets
     * their values.
     */
    public final LiveData<LoadState> getFirstPageState() {
        return this.firstPageState;
    }

    public final LiveData<LoadState> getMorePageState() {
        return this.morePageState;
    }

    public final LiveData<MultiTypeList> getFirstPageResults() {
        return this.firstPageResults;
    }

    public final LiveData<MultiTypeList> getMoreResults() {
        return this.moreResults;
    }

    public final LiveData<Boolean> getNoMore() {
        return this.noMore;
    }

    /**
     * The order matters. Loading is shown first, then the cursor is cleared so the previous
     * search's cursor cannot be reused, and only then is the input posted. LiveData's setValue
     * must run on the main thread.
     */
    public final void search(final String keyWord, final String type) {
        Intrinsics.checkNotNullParameter(keyWord, "keyWord");
        Intrinsics.checkNotNullParameter(type, "type");
        this.firstPageState.setValue(LoadState.loading());
        this.pos = null;
        // The first-page loader ignores pos, but SearchData still requires it to be non-null.
        this.searchInput.setValue(new SearchData(keyWord, type, ""));
    }

    /**
     * Uses the caller's keyword and type with the stored cursor. When no cursor exists, neither
     * morePageState nor moreSearchInput changes.
     */
    public final void loadMore(final String keyWord, final String type) {
        Intrinsics.checkNotNullParameter(keyWord, "keyWord");
        Intrinsics.checkNotNullParameter(type, "type");
        // Reads the field once into a local, so the null check and the request use the same value.
        final String pos = this.pos;
        if (pos != null) {
            this.morePageState.setValue(LoadState.loading());
            this.moreSearchInput.setValue(new SearchData(keyWord, type, pos));
        }
    }

    /**
     * Immutable request key holding a keyword, a type and a cursor. All three are checked non-null
     * at construction, and equality covers all three.
     */
    public static final class SearchData {
        private final String keyWord;
        private final String type;
        private final String pos;

        public final String getKeyWord() {
            return this.keyWord;
        }

        public final String getType() {
            return this.type;
        }

        public final String getPos() {
            return this.pos;
        }

        public SearchData(final String keyWord, final String type, final String pos) {
            Intrinsics.checkNotNullParameter(keyWord, "keyWord");
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(pos, "pos");
            this.keyWord = keyWord;
            this.type = type;
            this.pos = pos;
        }

        @Override
        public final int hashCode() {
            int n2 = 0;
            final String keyWord = this.keyWord;
            int hashCode;
            if (keyWord != null) {
                hashCode = keyWord.hashCode();
            } else {
                hashCode = 0;
            }
            final String type = this.type;
            int hashCode2;
            if (type != null) {
                hashCode2 = type.hashCode();
            } else {
                hashCode2 = 0;
            }
            final String pos = this.pos;
            if (pos != null) {
                n2 = pos.hashCode();
            }
            // Combines the field hashes with the usual multiplier 31: (h(keyWord) * 31 + h(type))
            // * 31 + h(pos). Int overflow wraps, and null fields count as 0.
            return (hashCode * 31 + hashCode2) * 31 + n2;
        }

        @Override
        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (o instanceof SearchData) {
                final SearchData searchData = (SearchData)o;
                // Intrinsics.areEqual is a null-safe equals, so two SearchData holding the same
                // three strings are equal.
                if (Intrinsics.areEqual((Object)this.keyWord, (Object)searchData.keyWord) && Intrinsics.areEqual((Object)this.type, (Object)searchData.type) && Intrinsics.areEqual((Object)this.pos, (Object)searchData.pos)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public final String toString() {
            // Produces text such as SearchData(keyWord=car, type=3, pos=p1).
            final StringBuilder sb = new StringBuilder("SearchData(keyWord=");
            sb.append(this.keyWord);
            sb.append(", type=");
            sb.append(this.type);
            sb.append(", pos=");
            sb.append(this.pos);
            sb.append(")");
            return sb.toString();
        }
    }
}
