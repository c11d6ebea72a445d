package cn.branonex.violationqueryverycool.ui.tab_main.search.repository;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Maps each history entry to itself when joining.
final class SearchViewModel2$addHistory$1 extends Lambda implements Function1 {
    public static final SearchViewModel2$addHistory$1 INSTANCE = new SearchViewModel2$addHistory$1();

    @Override
    public Object invoke(Object o) {
        return invoke((String) o);
    }

    SearchViewModel2$addHistory$1() {
        super(1);
    }

    /**
     * Entries are joined exactly as they are, with no escaping of commas.
     */
    public final String invoke(String it) {
        return it;
    }
}
