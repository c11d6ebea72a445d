/*
 * Identity function object that SearchManager passes to joinToString when saving history, so each
 * entry is written unchanged.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.repository;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Maps each history entry to itself when joining.
final class HistoryEntryTransform extends Lambda implements Function1 {
    public static final HistoryEntryTransform INSTANCE = new HistoryEntryTransform();

    @Override
    public Object invoke(Object o) {
        return invoke((String) o);
    }

    HistoryEntryTransform() {
        super(1);
    }

    public final String invoke(String it) {
        return it;
    }
}
