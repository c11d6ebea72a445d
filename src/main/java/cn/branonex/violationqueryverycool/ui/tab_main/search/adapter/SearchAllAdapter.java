/*
 * Sets up the combined search list: the constructor maps each model class (search history, hot
 * searches, result titles, footer) to the provider that draws it, and setHasMore lets the owning
 * screen switch the inherited load-more flag after creation.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.adapter;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentActivity;

import cn.branonex.violationqueryverycool.ui.tab_main.search.model.HotSearch;
import cn.branonex.violationqueryverycool.ui.tab_main.search.model.SearchFooter;
import cn.branonex.violationqueryverycool.ui.tab_main.search.model.SearchHistory;
import cn.branonex.violationqueryverycool.ui.tab_main.search.model.SearchResultTitle;
import cn.branonex.violationqueryverycool.ui.tab_main.search.provider.EmptyResultProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.search.provider.HotSearchProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.search.provider.SearchHistoryProvider;
import cn.branonex.violationqueryverycool.ui.tab_main.search.provider.SearchResultTitleProvider;

public final class SearchAllAdapter extends SearchBaseAdapter {
    public SearchAllAdapter(FragmentActivity fragmentActivity) {
        // The check throws before any provider is registered, so a null activity never reaches the
        // two providers that keep it.
        Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
        register(SearchHistory.class, new SearchHistoryProvider(fragmentActivity));
        register(HotSearch.class, new HotSearchProvider(fragmentActivity));
        register(SearchResultTitle.class, new SearchResultTitleProvider());
        register(SearchFooter.class, new EmptyResultProvider());
    }

    /**
     * Writes the inherited flag directly, so the last call wins.
     */
    public final void setHasMore(boolean hasMore) {
        this.loadMoreEnabled = hasMore;
    }
}
