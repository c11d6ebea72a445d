package cn.branonex.violationqueryverycool.ui.tab_main.search.viewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.violationqueryverycool.ui.tab_main.search.repository.SearchViewModel2;

// Lazily supplies the search repository used by SearchAllViewModel
final class SearchManagerFactory extends Lambda<SearchViewModel2> implements Function0<SearchViewModel2> {
    public static final SearchManagerFactory INSTANCE = new SearchManagerFactory();

    SearchManagerFactory() {
        super(0);
    }

    @Override
    public final SearchViewModel2 invoke() {
        return new SearchViewModel2();
    }
}
