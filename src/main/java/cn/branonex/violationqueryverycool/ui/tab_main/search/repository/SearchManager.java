/*
 * Keeps recent search keywords in memory and in MainPreferences, caches hot tags fetched over the
 * network, and forwards keyword searches to SearchRepository. getService loads history from
 * preferences, while addHistory and clearHistory change it and write it back at once. Both tag
 * loaders fill one shared cache, each through its own lazily built service. getService should run
 * before addHistory, because addHistory starts from the in-memory list and overwrites the stored
 * string with it.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.repository;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.branonex.violationqueryverycool.api.ServiceApi;
import cn.branonex.violationqueryverycool.api.SearchApi;
import cn.branonex.violationqueryverycool.model.ApiResponse;
import cn.branonex.violationqueryverycool.model.main.search.SearchHotTagsModel;
import cn.branonex.violationqueryverycool.model.main.search.SearchResultModel;
import cn.branonex.violationqueryverycool.utils.ResponseResult;
import cn.branonex.violationqueryverycool.utils.prefs.MainPreferences;

import java.util.ArrayList;
import java.util.List;

public final class SearchManager extends SearchRepository {
    /**
     * getService hands this same list to its LiveData, so later changes show through it.
     */
    private final List<String> history = new ArrayList();
    /**
     * Shared by both tag loaders; once it is non-empty, neither loader makes a network request
     * again.
     */
    private final List<String> hotTags = new ArrayList();
    /**
     * NONE mode adds no locking, so first access must not come from two threads at once.
     */
    private final Lazy queryApi = LazyKt.lazy(LazyThreadSafetyMode.NONE, SearchApiSupplier.INSTANCE);
    private final Lazy searchApi = LazyKt.lazy(LazyThreadSafetyMode.NONE, ServiceApiSupplier.INSTANCE);

    /**
     * Static accessor that the anonymous callbacks use to reach the cache.
     */
    public static final List getHotTags(SearchManager viewModel) {
        return viewModel.hotTags;
    }

    /**
     * Rebuilds history by splitting the stored string on commas and dropping blank pieces, so
     * "a,,b" gives [a, b] and an empty store gives an empty list. The value is set synchronously,
     * so the LiveData already holds it on return.
     */
    public final LiveData<List<String>> getService() {
        MutableLiveData mutableLiveData = new MutableLiveData();
        String searchHistory = MainPreferences.getSearchHistory();
        Intrinsics.checkNotNullExpressionValue(searchHistory, "MainPrefManager.getSearchHistory()");
        List<String> entries = StringsKt.split(searchHistory, new char[]{','}, false, 0);
        this.history.clear();
        for (String entry : entries) {
            if (!StringsKt.isBlank(entry)) {
                this.history.add(entry);
            }
        }
        mutableLiveData.setValue(this.history);
        return mutableLiveData;
    }

    public final void clearHistory() {
        // After this, the next getService split yields a single blank piece, which is dropped.
        MainPreferences.saveSearchHistory("");
        this.history.clear();
    }

    // Keeps at most six entries, newest first, and stores them comma-separated.
    public final void addHistory(String keyWord) {
        Intrinsics.checkParameterIsNotNull(keyWord, "history");
        // Below six entries nothing is evicted, and a repeat is moved to the front rather than
        // duplicated.
        if (this.history.size() < 6) {
            if (this.history.contains(keyWord)) {
                this.history.remove(keyWord);
            }
            this.history.add(0, keyWord);
        } else {
            // At six entries a repeat is moved; otherwise index 5, the oldest, is dropped. For
            // example, [a,b,c,d,e,f] plus g gives [g,a,b,c,d,e], and plus c gives [c,a,b,d,e,f].
            if (this.history.contains(keyWord)) {
                this.history.remove(keyWord);
            } else {
                this.history.remove(5);
            }
            this.history.add(0, keyWord);
        }
        // A limit of -1 means no truncation, so the "..." marker is never added.
        MainPreferences.saveSearchHistory(CollectionsKt.joinToString(this.history, ",", "", "", -1, "...", HistoryEntryTransform.INSTANCE));
    }

    /**
     * Returns at once: when the cache is empty the LiveData gets its value later from a callback,
     * otherwise the value is set before returning.
     */
    public final LiveData<List<String>> loadHotTags() {
        final MutableLiveData mutableLiveData = new MutableLiveData();
        if (this.hotTags.isEmpty()) {
            getSearchApi().getHotTags().enqueue((Callback) new Callback<ApiResponse<SearchHotTagsModel>>() {
                @Override
                public void onFailure(Call<ApiResponse<SearchHotTagsModel>> call, Throwable t) {
                    // On failure the current cache, possibly empty, is published so observers
                    // still receive a value.
                    mutableLiveData.setValue(SearchManager.getHotTags(SearchManager.this));
                }

                @Override
                public void onResponse(Call<ApiResponse<SearchHotTagsModel>> call, Response<ApiResponse<SearchHotTagsModel>> response) {
                    // A missing body, data or tags list leaves the cache unchanged, and the cache
                    // is published either way.
                    ApiResponse body = response.body();
                    if (body != null) {
                        SearchHotTagsModel data = (SearchHotTagsModel) body.data;
                        if (data != null) {
                            List<String> tags = data.getTags();
                            if (tags != null && SearchManager.getHotTags(SearchManager.this).isEmpty()) {
                                // Tags are appended, not replaced, and only while the cache is
                                // still empty, so calls that overlap do not both append.
                                SearchManager.getHotTags(SearchManager.this).addAll(tags);
                            }
                        }
                    }
                    mutableLiveData.setValue(SearchManager.getHotTags(SearchManager.this));
                }
            });
        } else {
            mutableLiveData.setValue(this.hotTags);
        }
        return mutableLiveData;
    }

    /**
     * Same flow as loadHotTags, but it fetches through SearchApi's tag list and fills the same
     * cache, so whichever loader succeeds first serves both.
     */
    public final LiveData<List<String>> loadSearchTags() {
        final MutableLiveData mutableLiveData = new MutableLiveData();
        if (this.hotTags.isEmpty()) {
            getQueryApi().getTagList().enqueue((Callback) new Callback<ApiResponse<SearchHotTagsModel>>() {
                @Override
                public void onFailure(Call<ApiResponse<SearchHotTagsModel>> call, Throwable t) {
                    mutableLiveData.setValue(SearchManager.getHotTags(SearchManager.this));
                }

                @Override
                public void onResponse(Call<ApiResponse<SearchHotTagsModel>> call, Response<ApiResponse<SearchHotTagsModel>> response) {
                    ApiResponse body = response.body();
                    if (body != null) {
                        SearchHotTagsModel data = (SearchHotTagsModel) body.data;
                        if (data != null) {
                            List<String> tags = data.getTags();
                            if (tags != null && SearchManager.getHotTags(SearchManager.this).isEmpty()) {
                                SearchManager.getHotTags(SearchManager.this).addAll(tags);
                            }
                        }
                    }
                    mutableLiveData.setValue(SearchManager.getHotTags(SearchManager.this));
                }
            });
        } else {
            mutableLiveData.setValue(this.hotTags);
        }
        return mutableLiveData;
    }

    public final LiveData<ResponseResult<SearchResultModel>> search(String keyWord, String pos) {
        Intrinsics.checkParameterIsNotNull(keyWord, "keyWord");
        // A null page position falls back to "0".
        if (pos == null) {
            pos = "0";
        }
        return super.searchByKeyword(keyWord, pos);
    }

    public final LiveData<ResponseResult<SearchResultModel>> searchByType(String keyWord, String pos) {
        Intrinsics.checkParameterIsNotNull(keyWord, "keyWord");
        Intrinsics.checkParameterIsNotNull(pos, "pos");
        // Passes a fixed "3" between the keyword and the position; unlike search, a null pos
        // throws here.
        return super.searchByKeywordAt(keyWord, "3", pos);
    }

    private final ServiceApi getSearchApi() {
        // The first call builds the service through ServiceApiSupplier, and later calls reuse it.
        return (ServiceApi) this.searchApi.getValue();
    }

    private final SearchApi getQueryApi() {
        return (SearchApi) this.queryApi.getValue();
    }
}
