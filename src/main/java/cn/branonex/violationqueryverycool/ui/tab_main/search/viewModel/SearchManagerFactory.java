/*
 * Supplies the zero-argument factory that the view model's lazy holder calls to build its
 * SearchManager; each invoke returns a new instance.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.viewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import cn.branonex.violationqueryverycool.ui.tab_main.search.repository.SearchManager;

// Lazily supplies the search repository used by SearchAllViewModel
final class SearchManagerFactory extends Lambda<SearchManager> implements Function0<SearchManager> {
    /**
     * One shared instance serves every view model, since the factory holds no state.
     */
    public static final SearchManagerFactory INSTANCE = new SearchManagerFactory();

    SearchManagerFactory() {
        super(0);
    }

    @Override
    public final SearchManager invoke() {
        return new SearchManager();
    }
}
